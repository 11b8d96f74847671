// Stand-in for Minecraft's enchanted book, written from the lilac_boss calls: its stored enchantments (a list of
// {id, lvl} compounds under "StoredEnchantments").
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

public class EnchantedBookItem extends Item {
    public EnchantedBookItem(Properties properties) { super(properties); }

    public static ListTag m_41163_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null ? tag.m_128437_("StoredEnchantments", 10) : new ListTag();
    }
    public static void m_41153_(ItemStack stack, EnchantmentInstance instance) {
        ListTag list = m_41163_(stack);
        list.add(EnchantmentHelper.entry(instance.enchantment, instance.level));
        stack.m_41784_().m_128365_("StoredEnchantments", list);
    }
}
