// Stand-in for a stack of an item, written from the lilac_boss calls: item, count, damage (kept in the tag as
// "Damage") and an NBT tag; hover name, rarity, tags and Forge's tool actions; saved by its item's id and read back.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) { this.item = item == null ? null : item.m_5456_(); this.count = count; }

    public boolean m_41619_() { return item == null || count <= 0; }
    public Item m_41720_() { return m_41619_() ? null : item; }
    public int getCount() { return m_41619_() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public void grow(int n) { count += n; }
    public void m_41774_(int n) { count -= n; }
    public int getMaxStackSize() { return m_41619_() ? 64 : item.getMaxStackSize(); }
    public boolean m_150930_(Item other) { return !m_41619_() && item == other; }
    public boolean m_204117_(TagKey<Item> tagKey) { return !m_41619_() && ((net.minecraft.core.Registry<Item>) ForgeRegistries.ITEMS).isIn(item, tagKey); }
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }
    public static boolean isSameItemSameTags(ItemStack a, ItemStack b) {
        return a.item == b.item && (a.tag == null ? b.tag == null || b.tag.isEmpty() : a.tag.equals(b.tag));
    }

    public boolean m_41782_() { return tag != null; }
    public CompoundTag m_41783_() { return tag; }
    public CompoundTag m_41784_() { if (tag == null) tag = new CompoundTag(); return tag; }
    public void setTag(CompoundTag tag) { this.tag = tag; }

    /** The stack as a save holds it: its item's id, count and tag. */
    public CompoundTag save(CompoundTag out) {
        out.m_128359_("id", String.valueOf(ForgeRegistries.ITEMS.getKey(item)));
        // Count is written as an int here, while Minecraft writes it as a byte.
        out.m_128405_("Count", count);
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }
    /** A saved stack; empty when no registry holds its item. */
    public static ItemStack of(CompoundTag in) {
        Item item = ForgeRegistries.ITEMS.getValue(new net.minecraft.resources.ResourceLocation(in.m_128461_("id")));
        if (item == null) return f_41583_;
        ItemStack stack = new ItemStack(item, in.m_128451_("Count"));
        if (in.m_128441_("tag")) stack.tag = in.m_128469_("tag");
        return stack;
    }

    public int m_41773_() { return tag == null ? 0 : tag.m_128451_("Damage"); }
    public void setDamageValue(int damage) { m_41784_().m_128405_("Damage", Math.max(0, damage)); }
    public int m_41776_() { return m_41619_() ? 0 : item.getMaxDamage(this); }
    public boolean isDamageableItem() { return !m_41619_() && item.isDamageable(this) && m_41776_() > 0; }
    /** Adds damage; true when the stack broke (it then shrinks by one). */
    public boolean m_220157_(int amount, RandomSource random, ServerPlayer player) {
        // This stub ignores Unbreaking and the random source, and it shrinks the stack and clears
        // its damage itself. In Minecraft, hurt only lets Unbreaking cancel damage, sets the
        // damage and reports the break, and hurtAndBreak does the shrinking.
        if (!isDamageableItem()) return false;
        setDamageValue(m_41773_() + amount);
        if (m_41773_() < m_41776_()) return false;
        m_41774_(1);
        setDamageValue(0);
        return true;
    }

    public Component m_41786_() {
        CompoundTag display = tag == null ? null : tag.m_128469_("display");
        if (display != null && display.m_128441_("Name")) return Component.m_237113_(display.m_128461_("Name"));
        return Component.m_237115_(m_41619_() ? "block.minecraft.air" : item.getDescriptionId());
    }
    public ItemStack m_41714_(Component name) {
        CompoundTag display = m_41784_().m_128469_("display");
        // The name is stored as plain text here, while Minecraft stores it as component JSON and
        // parses it when read.
        display.m_128359_("Name", name.getString());
        tag.m_128365_("display", display);
        return this;
    }
    public void m_41787_() {
        if (tag == null) return;
        tag.m_128469_("display").m_128473_("Name");
        if (tag.m_128469_("display").isEmpty()) tag.m_128473_("display");
    }
    public Rarity m_41791_() { return m_41619_() ? Rarity.COMMON : item.rarity(); }
    public boolean canPerformAction(ToolAction action) { return !m_41619_() && item.canPerformAction(this, action); }
    public int useDuration() { return m_41619_() ? 0 : item.m_8105_(this); }
    public UseAnim useAnimation() { return m_41619_() ? UseAnim.NONE : item.m_6164_(this); }
    public ItemStack finishUsing(Level level, LivingEntity entity) { return item.m_5922_(this, level, entity); }

    @Override public String toString() { return count + " " + (m_41619_() ? "air" : item.toString()); }
}
