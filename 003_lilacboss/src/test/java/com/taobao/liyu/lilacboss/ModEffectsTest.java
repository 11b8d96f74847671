/*
 * Applies the mod's effects to the host player and checks one visible result for each. Slowing and
 * armour effects show up as attribute values, and the hit and heal effects as the player's health.
 * JUDGEMENT shows as the damage type a LivingDamageEvent listener records, LEECH as the boss's
 * health, PULL as the player's position, and MIRROR and VOID_MISS through melee on boss clones.
 * give wraps every effect in a 400-tick instance. Within hitHealAndMovementEffects every block
 * works on the same player and ends with m_21219_, and later blocks start from the health earlier
 * ones leave.
 */
package com.taobao.liyu.lilacboss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taobao.liyu.host.forge.ForgeHost;
import com.taobao.liyu.lilacboss.entity.HuayueBossEntity;
import com.taobao.liyu.lilacboss.entity.OrchidSpriteEntity;
import com.taobao.liyu.lilacboss.init.ModEffects;
import com.taobao.liyu.lilacboss.init.ModEntities;
import com.taobao.liyu.lilacboss.init.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.EventPriority;

import org.junit.jupiter.api.Test;

/** The mod's effects on attributes, hits, heals and movement. */
class ModEffectsTest {
    /**
     * 400 ticks outlasts every wait in this class; the longest is tick(11), so no effect runs out
     * during a check.
     */
    private static void give(ForgeHost host, MobEffect effect) { host.player.m_7292_(new MobEffectInstance(effect, 400)); }

    @Test
    void slowingAndArmourEffectsChangeTheirAttributes() {
        ForgeHost host = Hosts.start(ModEffectsTest.class);
        give(host, ModEffects.ENTANGLED.get());
        // ENTANGLED brings the attribute to exactly 0.0, so this check needs no tolerance.
        assertEquals(0.0, host.player.m_21133_(Attributes.f_22279_));
        host.player.m_21195_(ModEffects.ENTANGLED.get());
        give(host, ModEffects.ORCHID_FRAGRANCE.get());
        // The base value is 0.1, as the check after m_21219_ shows. ORCHID_FRAGRANCE gives 0.07,
        // and adding BLACK_SLOW on top gives 0.035, half of that.
        assertEquals(0.07, host.player.m_21133_(Attributes.f_22279_), 1e-9);
        give(host, ModEffects.BLACK_SLOW.get());
        assertEquals(0.035, host.player.m_21133_(Attributes.f_22279_), 1e-9);
        host.player.m_21219_();
        assertEquals(0.1, host.player.m_21133_(Attributes.f_22279_), 1e-9);
        // The base is set to 10 so that ARMOR_SHRED's effect can be read as 10 → 5, and it is put
        // back to 0 once the effect is gone.
        host.player.m_21051_(Attributes.f_22284_).m_22100_(10);
        give(host, ModEffects.ARMOR_SHRED.get());
        assertEquals(5.0, host.player.m_21133_(Attributes.f_22284_));
        host.player.m_21219_();
        host.player.m_21051_(Attributes.f_22284_).m_22100_(0);
    }

    @Test
    void hitHealAndMovementEffects() {
        ForgeHost host = Hosts.start(ModEffectsTest.class);
        OrchidSpriteEntity sprite = host.spawn(ModEntities.ORCHID_SPRITE.get(), 3, 0, -3);
        sprite.m_21557_(true);
        // The sprite only supplies a damage source credited to it; it is never meant to attack
        // here.
        DamageSource bite = sprite.m_269291_().m_269333_(sprite);
        host.player.m_21153_(20);

        // BLOOD_BLOOM: no hurt cooldown, so back-to-back hits all land
        host.player.m_6469_(bite, 4);
        // Without BLOOD_BLOOM the second bite, one tick later, falls inside the hurt cooldown and
        // is dropped: 20 − 4 = 16. With the effect both bites land: 16 − 4 − 4 = 8.
        host.tick();
        host.player.m_6469_(bite, 4);
        assertEquals(16.0F, host.player.m_21223_());
        give(host, ModEffects.BLOOD_BLOOM.get());
        host.tick();
        host.player.m_6469_(bite, 4);
        host.tick();
        host.player.m_6469_(bite, 4);
        assertEquals(8.0F, host.player.m_21223_());
        host.player.m_21219_();

        // HEAL_INVERT: heals do nothing
        give(host, ModEffects.HEAL_INVERT.get());
        // A heal of 5 leaves the 8 from the previous block unchanged.
        host.player.m_5634_(5);
        assertEquals(8.0F, host.player.m_21223_());
        host.player.m_21219_();
        // Health goes back to 20 so the JUDGEMENT numbers start from a known value.
        host.player.m_21153_(20);

        // JUDGEMENT: a hurt is dealt again as true magic damage
        List<String> types = new ArrayList<>();
        // The listener records the type of every LivingDamageEvent and stays on the bus for the
        // rest of the test. One single lilac_boss.true_magic entry together with a loss of exactly
        // 4 (20 → 16) shows that the bite was dealt as that type once, not twice.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingDamageEvent.class, e -> types.add(e.getSource().m_19385_()));
        give(host, ModEffects.JUDGEMENT.get());
        // Eleven ticks let the hurt cooldown from the earlier bites run out, so this bite lands.
        host.tick(11);
        host.player.m_6469_(bite, 4);
        assertEquals(16.0F, host.player.m_21223_());
        assertEquals(List.of("lilac_boss.true_magic"), types);
        host.player.m_21219_();

        // LEECH: what the boss deals to the target heals the boss
        HuayueBossEntity boss = host.spawn(ModEntities.HUAYUE_BOSS.get(), 0.5, 0, 5.5);
        boss.m_21557_(true);
        // The boss starts at 590, so the boss's 6-point hit on the player heals it to 590 + 6 =
        // 596, the full amount dealt.
        boss.m_21153_(590);
        give(host, ModEffects.LEECH.get());
        host.tick(11);
        host.player.m_6469_(boss.m_269291_().m_269333_(boss), 6);
        assertEquals(596.0F, boss.m_21223_());
        host.player.m_21219_();

        // PULL: pushed away from the nearest boss, harder the closer it is
        double z = host.player.m_20189_();
        give(host, ModEffects.PULL.get());
        host.tick();
        assertEquals(-0.14, host.player.m_20189_() - z, 0.01);
        host.player.m_21219_();

        // MIRROR cuts the wearer's melee damage on the boss (a clone here) by 30%; VOID_MISS misses 30% of it
        HuayueBossEntity clone = host.spawn(ModEntities.HUAYUE_CLONE.get(), 2, 0, 2);
        // A second clone is struck after MIRROR, so its loss is measured from full health on a
        // target no earlier hit has touched.
        HuayueBossEntity mirrored = host.spawn(ModEntities.HUAYUE_CLONE.get(), -2, 0, 2);
        clone.m_21557_(true);
        mirrored.m_21557_(true);
        host.hold(InteractionHand.MAIN_HAND, new ItemStack(ModItems.FLOWER_BLADE.get()));
        host.tick(5);
        host.attack(clone);
        // FLOWER_BLADE deals 10, the boss halves it to 5, and MIRROR then takes 30% off the halved
        // hit: 5 × 0.7 = 3.5.
        assertEquals(5.0F, clone.m_21233_() - clone.m_21223_(), "10, halved by the boss");
        give(host, ModEffects.MIRROR.get());
        host.tick(5);
        host.attack(mirrored);
        assertEquals(3.5F, mirrored.m_21233_() - mirrored.m_21223_());
        give(host, ModEffects.VOID_MISS.get());
        int missed = 0;
        // Each true result of host.post counts as a miss. With a 30% chance the expected count is
        // 300 of 1000, and the bounds 240 and 360 leave room for chance.
        for (int i = 0; i < 1000; i++) if (host.post(new LivingAttackEvent(clone, host.level.damageSources().playerAttack(host.player), 10))) missed++;
        assertTrue(missed > 240 && missed < 360, missed + " of 1000 missed");
    }
}
