/*
 * Tests the two swords by the health left after each attack: the Flower Blade heals the player a
 * quarter of its damage and its charged hit adds 30% of the target's max health and doubles that
 * heal, while the Orchid Sword adds 4 per Poison level, counting at most five, and its charged hit
 * Entangles. Using either sword again right after charging fails because of a cooldown.
 */
package com.taobao.liyu.lilacboss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taobao.liyu.host.forge.ForgeHost;
import com.taobao.liyu.lilacboss.entity.OrchidSpriteEntity;
import com.taobao.liyu.lilacboss.init.ModEffects;
import com.taobao.liyu.lilacboss.init.ModEntities;
import com.taobao.liyu.lilacboss.init.ModItems;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** The Flower Blade and the Orchid Sword: each hit's bonus, and the charged hit that use prepares. */
class ChargedSwordsTest {
    @Test
    void flowerBladeStealsLifeAndItsChargedHitTakesMaxHealthAndDoublesIt() {
        ForgeHost host = Hosts.start(ChargedSwordsTest.class);
        OrchidSpriteEntity target = host.spawn(ModEntities.ORCHID_SPRITE.get(), 2, 0, 8);
        target.m_21557_(true);
        host.hold(InteractionHand.MAIN_HAND, new ItemStack(ModItems.FLOWER_BLADE.get()));
        // The player starts at 5 health so the life steal shows: the 10 dealt heals 2.5, giving
        // 7.5.
        host.player.m_21153_(5);
        host.tick(5);
        host.attack(target);
        assertEquals(10.0F, target.m_21223_());
        assertEquals(7.5F, host.player.m_21223_(), "a quarter of the 10 dealt");

        target.m_21153_(20);
        host.useItem(InteractionHand.MAIN_HAND);
        assertTrue(host.messages().contains("The Flower Blade is charged"));
        // Charged: 20 − 10 − 6 (30% of 20) leaves 4; the heal is (10 + 6) / 4 = 4, doubled to 8,
        // so 7.5 becomes 15.5.
        host.tick(11);
        host.attack(target);
        assertEquals(4.0F, target.m_21223_(), "10, then 30% of its 20 max health");
        assertEquals(15.5F, host.player.m_21223_(), "(10 + 6) / 4, doubled");
        assertEquals(InteractionResult.FAIL, host.useItem(InteractionHand.MAIN_HAND), "cooling down");
    }

    @Test
    void orchidSwordAddsFourPerPoisonLevelAndItsChargedHitEntangles() {
        ForgeHost host = Hosts.start(ChargedSwordsTest.class);
        // The dragon's 200 max health absorbs every hit without dying, so each bonus reads as a
        // drop: 8, then 8 + 4 × 2 = 16 at amplifier 1, then 8 + 4 × 5 = 28 at amplifier 7.
        Mob dragon = host.spawn(EntityType.ENDER_DRAGON, 0.5, 0, -30);
        host.hold(InteractionHand.MAIN_HAND, new ItemStack(ModItems.ORCHID_SWORD.get()));
        host.tick(5);
        host.attack(dragon);
        assertEquals(192.0F, dragon.m_21223_(), "no poison: the sword's 8");
        dragon.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 200, 1));
        host.tick(11);
        host.attack(dragon);
        assertEquals(176.0F, dragon.m_21223_(), "poison II: 8 more");
        dragon.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 200, 7));
        host.tick(11);
        host.attack(dragon);
        assertEquals(148.0F, dragon.m_21223_(), "poison VIII counts as V: 20 more");
        // Plain hits leave no Entangled; only the charged hit after use applies it, for 100 ticks,
        // with movement speed read as 0.
        assertNull(dragon.m_21124_(ModEffects.ENTANGLED.get()));

        host.useItem(InteractionHand.MAIN_HAND);
        host.tick(11);
        host.attack(dragon);
        assertEquals(100, dragon.m_21124_(ModEffects.ENTANGLED.get()).m_19557_());
        assertEquals(0.0, dragon.m_21133_(Attributes.f_22279_), "entangled: no movement");
        assertEquals(InteractionResult.FAIL, host.useItem(InteractionHand.MAIN_HAND), "cooling down");
    }
}
