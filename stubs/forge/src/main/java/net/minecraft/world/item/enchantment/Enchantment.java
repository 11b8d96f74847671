// Stand-in for a registered enchantment, written from the lilac_boss calls: rarity, category, slots, level range,
// costs and which items it can go on.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Enchantment {
    private final Rarity rarity;
    private final EnchantmentCategory category;
    private final EquipmentSlot[] slots;

    protected Enchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) { this.rarity = rarity; this.category = category; this.slots = slots; }

    public Rarity getRarity() { return rarity; }
    public EnchantmentCategory getCategory() { return category; }
    public EquipmentSlot[] getSlots() { return slots; }
    public int m_6586_() { return 1; }
    public int m_6175_(int level) { return 1 + level * 10; }
    public int m_6183_(int level) { return m_6175_(level) + 5; }
    public boolean m_6591_() { return false; }
    /**
     * This always gives false in this stub, while Minecraft asks the enchantment's category
     * whether it can enchant the stack's item.
     */
    public boolean m_6081_(ItemStack stack) { return false; }
    public boolean canApplyAtEnchantingTable(ItemStack stack) { return m_6081_(stack); }
    @Override public String toString() { var id = ForgeRegistries.ENCHANTMENTS.getKey(this); return id == null ? "enchantment" : id.toString(); }

    public enum Rarity { COMMON, UNCOMMON, RARE, VERY_RARE }
}
