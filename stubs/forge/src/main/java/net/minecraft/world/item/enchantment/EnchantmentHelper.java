// Stand-in for Minecraft's enchantment helpers, written from the lilac_boss calls: enchantments are lists of
// {id, lvl} compounds, under "Enchantments" on items and "StoredEnchantments" on enchanted books.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class EnchantmentHelper {
    private static String listKey(ItemStack stack) { return stack.m_41720_() instanceof EnchantedBookItem ? "StoredEnchantments" : "Enchantments"; }

    public static CompoundTag entry(Enchantment enchantment, int level) {
        CompoundTag t = new CompoundTag();
        t.m_128359_("id", String.valueOf(m_182432_(enchantment)));
        t.m_128405_("lvl", level);
        return t;
    }
    public static ResourceLocation m_182432_(Enchantment enchantment) { return ForgeRegistries.ENCHANTMENTS.getKey(enchantment); }
    public static ResourceLocation m_182446_(CompoundTag entry) { return ResourceLocation.m_135820_(entry.m_128461_("id")); }
    public static int m_182438_(CompoundTag entry) { return Math.max(0, Math.min(255, entry.m_128451_("lvl"))); }

    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        Map<Enchantment, Integer> out = new LinkedHashMap<>();
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return out;
        ListTag list = tag.m_128437_(listKey(stack), 10);
        for (int i = 0; i < list.size(); i++) {
            ResourceLocation id = m_182446_(list.m_128728_(i));
            Enchantment e = id == null ? null : ForgeRegistries.ENCHANTMENTS.getValue(id);
            if (e != null) out.put(e, m_182438_(list.m_128728_(i)));
        }
        return out;
    }
    public static void m_44865_(Map<Enchantment, Integer> enchantments, ItemStack stack) {
        ListTag list = new ListTag();
        enchantments.forEach((e, lvl) -> { if (lvl > 0) list.add(entry(e, lvl)); });
        if (list.isEmpty()) { if (stack.m_41783_() != null) stack.m_41783_().m_128473_(listKey(stack)); }
        else stack.m_41784_().m_128365_(listKey(stack), list);
    }
    /**
     * On an enchanted book this reads the stored enchantments. Minecraft reads only the
     * Enchantments list here, so a book gives 0.
     */
    public static int m_44843_(Enchantment enchantment, ItemStack stack) { return m_44831_(stack).getOrDefault(enchantment, 0); }
}
