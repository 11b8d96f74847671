/*
 * Fills both collections on one player and checks what they give: attribute modifiers per flower,
 * Blossom Heart and Solo at level 10, the title in the display name, the flower cap, boosted heals
 * with overflow absorption, Solo's cancelled attacks with their 1% heal, encore Resistance, and
 * the loss of the compendium's bonuses once the curios are cleared. A second test pins the level,
 * next-level and absorption helpers.
 */
package com.taobao.liyu.lilacboss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taobao.liyu.host.forge.ForgeHost;
import com.taobao.liyu.lilacboss.config.FlowerCollectionConfig;
import com.taobao.liyu.lilacboss.entity.OrchidSpriteEntity;
import com.taobao.liyu.lilacboss.init.ModEffects;
import com.taobao.liyu.lilacboss.init.ModEntities;
import com.taobao.liyu.lilacboss.init.ModItems;
import com.taobao.liyu.lilacboss.service.CollectionProgress;
import com.taobao.liyu.lilacboss.util.FlowerRegistryHelper;

import java.util.Collections;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;

/** What the collections give: modifiers, Blossom Heart, Solo, the encore, box resonance and the title. */
class CollectionBonusTest {
    @Test
    void wholeCollectionsGiveModifiersEffectsHealingSoloAndTheTitle() {
        ForgeHost host = Hosts.start(CollectionBonusTest.class);
        ServerPlayer player = host.player;
        FlowerCollectionTest.wear(host, ModItems.BLOSSOM_COMPENDIUM.get());
        FlowerCollectionTest.wear(host, ModItems.MUSIC_DISC_BAG.get());
        FlowerRegistryHelper.getAllFlowers().forEach(entry -> host.give(new ItemStack(entry.item())));
        FlowerCollectionTest.untilScan(host);
        // The flowers already scanned stay counted after the inventory is emptied, as the later
        // asserts on 24 flowers show, and the discs go into the freed slots.
        Collections.fill(player.m_150109_().f_35974_, ItemStack.f_41583_);
        FlowerRegistryHelper.getAllMusicDiscs().forEach(entry -> host.give(new ItemStack(entry.item())));
        FlowerCollectionTest.untilScan(host);

        // 24 flowers: +0.25 attack, +0.2 armor, +0.05 toughness, +0.2 max health each
        assertEquals(7.0, player.m_21133_(Attributes.f_22281_), 1e-9);
        assertEquals(4.8, player.m_21133_(Attributes.f_22284_), 1e-9);
        assertEquals(1.2, player.m_21133_(Attributes.f_22285_), 1e-9);
        assertEquals(24.8F, player.m_21233_(), 1e-4);
        assertEquals(9, player.m_21124_(ModEffects.BLOSSOM_HEART.get()).m_19564_());
        assertEquals(9, player.m_21124_(ModEffects.SOLO.get()).m_19564_());
        assertEquals("Dev [Flower Deity Envoy]", player.getDisplayName().getString());
        // With the cap at 4 only four flowers count, 1 + 4 × 0.25 = 2 attack; setting -1 brings
        // back the full 24-flower values that the heal checks below rely on.
        FlowerCollectionConfig.BONUS_FLOWER_CAP.set(4);
        FlowerCollectionTest.untilScan(host);
        assertEquals(2.0, player.m_21133_(Attributes.f_22281_), 1e-9, "capped at 4 flowers");
        FlowerCollectionConfig.BONUS_FLOWER_CAP.set(-1);
        FlowerCollectionTest.untilScan(host);

        // Blossom Heart adds 10% of max health to a heal; with every flower, what overflows becomes absorption
        player.m_21153_(10.0F);
        // A heal of 2 becomes 2 + 2.48 (10% of 24.8) = 4.48, so 10 goes to 14.48; from 24 the same
        // 4.48 would reach 28.48, which is held at 24.8 with the 3.68 over turned into absorption.
        player.m_5634_(2.0F);
        assertEquals(14.48F, player.m_21223_(), 1e-4);
        player.m_21153_(24.0F);
        player.m_5634_(2.0F);
        assertEquals(24.8F, player.m_21223_(), 1e-4);
        assertEquals(3.68F, player.m_6103_(), 1e-4);

        // Solo (level 10: half of the attacks) cancels a mob's attack; the encore gives Resistance, both items in box heal 1%
        OrchidSpriteEntity sprite = host.spawn(ModEntities.ORCHID_SPRITE.get(), 3, 0, 0);
        DamageSource attack = host.level.damageSources().m_269333_(sprite);
        int cancelled = 0;
        int hit = 0;
        // Each round resets health to 10 and f_19802_ to 0 so all rounds start alike; a cancelled
        // attack heals exactly 1% of 24.8, giving 10.248 with no Blossom Heart extra. At half the
        // attacks cancelled, 60 rounds miss one outcome only with chance 2 × 0.5^60.
        for (int i = 0; i < 60; i++) {
            player.m_21153_(10.0F);
            player.f_19802_ = 0;
            if (player.m_6469_(attack, 1.0F)) {
                hit++;
            } else {
                cancelled++;
                assertEquals(10.248F, player.m_21223_(), 1e-4);
            }
        }
        assertTrue(cancelled > 0 && hit > 0, cancelled + " cancelled, " + hit + " hit");
        assertTrue(player.m_21023_(MobEffects.f_19606_), "encore Resistance");

        // taking the compendium off takes its bonuses away
        CuriosApi.getCuriosInventory(player).resolve().get().getCurios().clear();
        FlowerCollectionTest.untilScan(host);
        assertEquals(1.0, player.m_21133_(Attributes.f_22281_), 1e-9);
        assertNull(player.m_21124_(ModEffects.BLOSSOM_HEART.get()));
    }

    @Test
    void levelsNextLevelAndAbsorptionFollowTheirRules() {
        // The expected levels fit floor(10 × collected / total) held at 10: 23 of 24 gives 9.58,
        // so 9; 30 of 24 stays at 10; a total of 0 gives 0. For 7 of 23, level 4 needs 9.2, so 10
        // items, 3 more; a full collection needs 0.
        assertEquals(0, CollectionProgress.levelFor(0, 24));
        assertEquals(9, CollectionProgress.levelFor(23, 24));
        assertEquals(10, CollectionProgress.levelFor(30, 24));
        assertEquals(0, CollectionProgress.levelFor(3, 0));
        assertEquals(3, CollectionProgress.neededForNextLevel(7, 23));
        assertEquals(0, CollectionProgress.neededForNextLevel(24, 24));
        assertEquals(1.0, CollectionProgress.blossomBloomAbsorptionGain(3.0, 4.0, 5.0));
        assertEquals(0.0, CollectionProgress.blossomBloomAbsorptionGain(3.0, 5.0, 5.0));
        assertFalse(CollectionProgress.blossomBloomAbsorptionGain(-1.0, 0.0, 5.0) > 0);
    }
}
