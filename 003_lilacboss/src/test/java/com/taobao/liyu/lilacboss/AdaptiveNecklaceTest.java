/*
 * Checks the Adaptive Necklace against a sprite's repeated bites: each further hit of the same
 * kind loses another fifth of its damage, down to a fifth, a different kind with no attacker lands
 * in full, the chain decays over time, and a health drop set directly starts a chain of its own.
 */
package com.taobao.liyu.lilacboss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taobao.liyu.host.forge.ForgeHost;
import com.taobao.liyu.lilacboss.entity.OrchidSpriteEntity;
import com.taobao.liyu.lilacboss.init.ModEntities;
import com.taobao.liyu.lilacboss.init.ModItems;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** The Adaptive Necklace weakens repeated hits of one kind, and direct health drops (LivingEntityMixin). */
class AdaptiveNecklaceTest {
    /**
     * Returns the player's health after the hit, so every step is checked as remaining health
     * rather than as damage dealt.
     */
    private static float hit(ForgeHost host, DamageSource source, float amount) {
        host.tick(11);   // past the hurt cooldown
        host.player.m_6469_(source, amount);
        return host.player.m_21223_();
    }

    @Test
    void repeatedHitsLoseAFifthEachDownToAFifthAndRecoverOverTime() {
        ForgeHost host = Hosts.start(AdaptiveNecklaceTest.class);
        OrchidSpriteEntity sprite = host.spawn(ModEntities.ORCHID_SPRITE.get(), 3, 0, 0);
        sprite.m_21557_(true);
        DamageSource bite = sprite.m_269291_().m_269333_(sprite);

        assertEquals(15.0F, hit(host, bite, 5), "no necklace: full hits count nothing");
        host.player.m_21153_(20);
        assertTrue(host.equipCurio("necklace", new ItemStack(ModItems.ADAPTIVE_NECKLACE.get())));
        // Five bites of 5 deal 5, 4, 3, 2 and 1 (100% down to 20%), taking 20 to 15, 11, 8, 6 and
        // 5; the generic 2 then lands in full, 5 to 3.
        float[] expected = {15, 11, 8, 6, 5};
        for (float health : expected) assertEquals(health, hit(host, bite, 5), 1e-4F);
        assertEquals(3.0F, hit(host, host.level.damageSources().generic(), 2), 1e-4F, "another type and no attacker: full");
        host.tick(200);
        assertEquals(1.0F, hit(host, bite, 5), 1e-4F, "one hit of the chain decayed: 40%");

        // a drop of health set directly (not through hurt) is weakened by its own chain
        host.player.m_21153_(20);
        // 20 to 15 counts in full; 15 to 10 is the second drop of that chain, cut to 80% of 5 = 4,
        // which leaves 11.
        host.player.m_21153_(15);
        host.player.m_21153_(10);
        assertEquals(11.0F, host.player.m_21223_(), 1e-4F);
    }
}
