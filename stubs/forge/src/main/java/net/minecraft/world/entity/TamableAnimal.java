// Stand-in for a tamable animal, written from the lilac_boss calls: tame flag and owner uuid (saved as "Owner").
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Animal {
    private boolean tame;
    private UUID owner;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }

    public boolean m_21824_() { return tame; }
    public void m_7105_(boolean tame) { this.tame = tame; }
    public UUID getOwnerUUID() { return owner; }
    public void m_21816_(UUID owner) { this.owner = owner; }
    public LivingEntity m_269323_() {
        if (owner == null) return null;
        // Any living entity with the owner's uuid is found here, unlike Minecraft, which looks
        // only among players.
        for (Entity e : m_9236_().allEntities()) if (e instanceof LivingEntity l && owner.equals(e.m_20148_())) return l;
        return null;
    }
    public boolean m_7757_(LivingEntity target, LivingEntity owner) { return true; }

    @Override protected void m_7380_(CompoundTag tag) { super.m_7380_(tag); if (owner != null) tag.m_128362_("Owner", owner); }
    @Override protected void m_7378_(CompoundTag tag) { super.m_7378_(tag); owner = tag.m_128342_("Owner"); tame = owner != null; }
}
