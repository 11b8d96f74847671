// Stand-in for a projectile, written from the lilac_boss calls: owner (kept by uuid), shooting, hit dispatch to the
// entity and block hooks, which entities it can hit, and turning to face its motion.
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private UUID ownerId;
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    public void m_5602_(Entity owner) { this.owner = owner; this.ownerId = owner == null ? null : owner.m_20148_(); }
    public Entity m_19749_() {
        if (owner != null && !owner.m_213877_()) return owner;
        if (ownerId == null) return null;
        for (Entity e : m_9236_().allEntities()) if (ownerId.equals(e.m_20148_())) return owner = e;
        return null;
    }

    /**
     * The inaccuracy argument is ignored, so the shot goes straight along the given direction;
     * Minecraft adds random spread scaled by it.
     */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 v = new Vec3(x, y, z).m_82541_().m_82490_(velocity);
        m_20256_(v);
        m_146922_((float) Math.toDegrees(Math.atan2(v.f_82479_, v.f_82481_)));
        m_146926_((float) Math.toDegrees(Math.atan2(v.f_82480_, v.m_165924_())));
        f_19859_ = m_146908_();
        f_19860_ = m_146909_();
    }
    public void m_37251_(Entity shooter, float xRot, float yRot, float zRot, float velocity, float inaccuracy) {
        Vec3 d = Vec3.m_82498_(xRot + zRot, yRot);
        m_6686_(d.f_82479_, d.f_82480_, d.f_82481_, velocity, inaccuracy);
        Vec3 s = shooter.m_20184_();
        m_20256_(m_20184_().m_82520_(s.f_82479_, shooter.m_20096_() ? 0 : s.f_82480_, s.f_82481_));
    }

    protected void m_6532_(HitResult result) {
        if (result instanceof EntityHitResult e) m_5790_(e);
        else if (result instanceof BlockHitResult b && b.m_6662_() == HitResult.Type.BLOCK) m_8060_(b);
    }
    protected void m_5790_(EntityHitResult result) { }
    protected void m_8060_(BlockHitResult result) { }
    protected boolean m_5603_(Entity target) {
        // The owner can never be hit, whereas Minecraft lets a projectile hit its owner once it
        // has left the owner's box.
        return !(target instanceof Player p && p.m_5833_()) && target.m_6084_() && target.m_6087_() && target != m_19749_();
    }
    protected void m_37283_() {
        Vec3 v = m_20184_();
        m_146926_((float) Math.toDegrees(Math.atan2(v.f_82480_, v.m_165924_())));
        m_146922_((float) Math.toDegrees(Math.atan2(v.f_82479_, v.f_82481_)));
    }

    @Override protected void m_7380_(CompoundTag tag) { if (ownerId != null) tag.m_128362_("Owner", ownerId); }
    @Override protected void m_7378_(CompoundTag tag) { if (tag.m_128403_("Owner")) ownerId = tag.m_128342_("Owner"); }
}
