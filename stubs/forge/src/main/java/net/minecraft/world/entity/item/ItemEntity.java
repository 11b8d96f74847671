// Stand-in for an item lying in the world, written from the lilac_boss calls: its stack, pickup delay and flags.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    public static final EntityType<ItemEntity> TYPE = EntityType.Builder.<ItemEntity>m_20704_(ItemEntity::new, net.minecraft.world.entity.MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20712_("item");
    private ItemStack item = ItemStack.f_41583_;
    private boolean unlimitedLifetime;
    private int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(TYPE, level);
        m_6034_(x, y, z);
        item = stack;
    }

    public ItemStack getItem() { return item; }
    public void m_146915_(boolean unlimited) { unlimitedLifetime = unlimited; }
    public boolean hasUnlimitedLifetime() { return unlimitedLifetime; }
    public void m_32064_() { pickupDelay = 32767; }
    public int pickupDelay() { return pickupDelay; }

    @Override protected void m_8097_() { }
    /**
     * Saving writes nothing here, unlike Minecraft, which stores the stack, age and pickup delay,
     * so a reloaded item entity comes back empty.
     */
    @Override protected void m_7380_(CompoundTag tag) { }
    @Override protected void m_7378_(CompoundTag tag) { }
}
