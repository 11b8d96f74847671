/*
 * A single-level, very rare main-hand enchantment whose applicability is narrowed from all weapons
 * to one item, the FROST_SWORD, both in general and at the enchanting table.
 */
package com.taobao.liyu.lilacboss.enchantments;

import com.taobao.liyu.lilacboss.init.ModItems;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class FrostSnowEnchantment extends Enchantment {

    public FrostSnowEnchantment() {
        super(Rarity.VERY_RARE, EnchantmentCategory.WEAPON, new EquipmentSlot[]{EquipmentSlot.MAINHAND});
    }

    @Override
    public int m_6586_() {
        return 1;
    }

    @Override
    public int m_6183_(int level) {
        // Both of these cost methods return constants, 20 and 50, whatever the level argument is.
        return 20;
    }

    @Override
    public int m_6175_(int level) {
        return 50;
    }

    @Override
    public boolean m_6591_() {
        return true;
    }

    @Override
    public boolean m_6081_(ItemStack stack) {
        // Matches only FROST_SWORD stacks, so the WEAPON category given to the constructor admits
        // nothing else.
        return stack.m_150930_(ModItems.FROST_SWORD.get());
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        // Delegates to the same item check, so enchanting-table rules cannot drift from the
        // general rule.
        return m_6081_(stack);
    }
}
