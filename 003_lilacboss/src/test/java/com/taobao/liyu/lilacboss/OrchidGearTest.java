/*
 * Checks orchid gear on the host player against a spawned ender dragon. Each orchid tool hits the
 * dragon with no durability lost. With all four armour pieces on, Poison already on the player is
 * removed, the attribute rises and Resistance II is applied, and each hit stacks a Poison level on
 * the dragon. Taking off the helmet ends all of this and removes the player's "OrchidPoisonCount"
 * data. The player and dragon are shared by every step, so the steps must stay in this order.
 */
package com.taobao.liyu.lilacboss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.taobao.liyu.host.forge.ForgeHost;
import com.taobao.liyu.lilacboss.init.ModItems;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** Orchid tools never wear; the full orchid armour set cures Poison, speeds, resists and poisons what the wearer hits. */
class OrchidGearTest {
    @Test
    void toolsDoNotWearAndTheFullArmourSetWorksUntilAPieceComesOff() {
        ForgeHost host = Hosts.start(OrchidGearTest.class);
        Mob dragon = host.spawn(EntityType.ENDER_DRAGON, 0.5, 0, -30);
        for (Item tool : new Item[] {ModItems.ORCHID_PICKAXE.get(), ModItems.ORCHID_AXE.get(), ModItems.ORCHID_SHOVEL.get(), ModItems.ORCHID_HOE.get()}) {
            host.hold(InteractionHand.MAIN_HAND, new ItemStack(tool));
            // Eleven ticks before each attack let the dragon's hurt cooldown pass, so every tool's
            // hit is counted.
            host.tick(11);
            host.attack(dragon);
            assertEquals(0, host.held(InteractionHand.MAIN_HAND).m_41773_(), tool + " unworn");
        }

        // Poison is applied before the armour goes on, so its absence one tick after equipping
        // shows the set removed it.
        host.player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 200, 0));
        host.equip(EquipmentSlot.HEAD, new ItemStack(ModItems.ORCHID_HELMET.get()));
        host.equip(EquipmentSlot.CHEST, new ItemStack(ModItems.ORCHID_CHESTPLATE.get()));
        host.equip(EquipmentSlot.LEGS, new ItemStack(ModItems.ORCHID_LEGGINGS.get()));
        host.equip(EquipmentSlot.FEET, new ItemStack(ModItems.ORCHID_BOOTS.get()));
        host.tick();
        assertNull(host.player.m_21124_(MobEffects.f_19614_));
        // The base of 0.1 becomes 0.11 with the full set, and amplifier 1 is Resistance II.
        assertEquals(0.11, host.player.m_21133_(Attributes.f_22279_), 1e-9);
        assertEquals(1, host.player.m_21124_(MobEffects.f_19606_).m_19564_(), "Resistance II");

        // The dragon's Poison is cleared first, so the first hit gives amplifier 0 and the second
        // raises it to 1 with a duration of 100.
        dragon.m_21195_(MobEffects.f_19614_);
        host.tick(11);
        host.attack(dragon);
        assertEquals(0, dragon.m_21124_(MobEffects.f_19614_).m_19564_());
        host.tick(11);
        host.attack(dragon);
        assertEquals(1, dragon.m_21124_(MobEffects.f_19614_).m_19564_(), "each hit on the same target stacks a level");
        assertEquals(100, dragon.m_21124_(MobEffects.f_19614_).m_19557_());

        // With one piece off, the attribute falls back to 0.1, Resistance is gone, and the next
        // hit leaves the dragon's Poison at amplifier 1.
        host.equip(EquipmentSlot.HEAD, ItemStack.f_41583_);
        host.tick();
        assertEquals(0.1, host.player.m_21133_(Attributes.f_22279_), 1e-9);
        assertNull(host.player.m_21124_(MobEffects.f_19606_));
        host.tick(11);
        host.attack(dragon);
        assertEquals(1, dragon.m_21124_(MobEffects.f_19614_).m_19564_(), "no set: no poison");
        assertFalse(host.player.getPersistentData().m_128441_("OrchidPoisonCount"));
    }
}
