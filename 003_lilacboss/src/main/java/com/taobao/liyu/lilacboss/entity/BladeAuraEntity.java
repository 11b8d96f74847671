/*
 * A straight-flying damage projectile: each tick, the server-side update first removes it on
 * m_146899_ or near-zero motion, then once it is 30 blocks from the point recorded on its first
 * tick, then after 60 counted ticks. Otherwise tryHit scans overlapping living entities other than
 * the owner. Every overlapping entity is pushed by applyKnockback. isBlockedByShield can turn a
 * hit into a sound-only block, and the attacked list limits each target to one successful hit.
 */
package com.taobao.liyu.lilacboss.entity;

import com.taobao.liyu.lilacboss.init.ModEntities;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ToolActions;

/**
 * 飞行剑气。
 * <ul>
 *   <li>发射后直线飞行，不跟踪目标。</li>
 *   <li>飞行 {@link #MAX_LIFE} tick 后自我销毁；</li>
 *   <li>飞行距离超过 {@link #MAX_TRAVEL_DISTANCE} 同样销毁；</li>
 *   <li>对接触到的每个实体最多造成一次 {@link #BASE_DAMAGE} 伤害，并施加击退。</li>
 * </ul>
 */
public class BladeAuraEntity extends ThrowableItemProjectile {

    public static final float BASE_DAMAGE = 15.0F;
    public static final int MAX_LIFE = 60;
    public static final double MAX_TRAVEL_DISTANCE = 30.0;
    public static final double KNOCKBACK_SPEED = 0.8;
    public static final double KNOCKBACK_UPWARD = 0.2;

    /**
     * Ticks counted by m_8119_ after the removal and distance checks have passed; compared with
     * MAX_LIFE.
     */
    private int life;
    /**
     * UUIDs of targets this aura has already damaged, or that blocked it with a shield; both paths
     * check it so the damage or the block sound happens once per target.
     */
    private final List<UUID> attacked = new ArrayList<>();
    private float bonusPercentDamage = 0.0F;
    /**
     * NaN means the launch point is not yet recorded; m_8119_ fills all three on its first run,
     * after the superclass tick has moved the entity.
     */
    private double launchX = Double.NaN;
    private double launchY = Double.NaN;
    private double launchZ = Double.NaN;

    public BladeAuraEntity(EntityType<? extends BladeAuraEntity> type, Level level) {
        super(type, level);
        this.m_20242_(true);
    }

    public BladeAuraEntity(Level level, LivingEntity shooter) {
        super(ModEntities.BLADE_AURA.get(), shooter, level);
        this.m_20242_(true);
        // Starts at the shooter's x and z, 0.3 below the m_20188_ height.
        this.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.3, shooter.m_20189_());
    }

    public void setBonusPercentDamage(float percent) {
        this.bonusPercentDamage = percent;
    }

    @Override
    protected Item m_7881_() {
        return Items.f_41852_;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Motion whose squared length is under 1.0E-4 (speed under 0.01 per tick) counts as
        // stopped, and the aura is removed.
        if (this.m_146899_() || this.m_20184_().m_82556_() < 1.0E-4) {
            this.m_146870_();
            return;
        }
        if (Double.isNaN(launchX)) {
            launchX = this.m_20185_();
            launchY = this.m_20186_();
            launchZ = this.m_20189_();
        }

        // Distance travelled cap.
        double dx = this.m_20185_() - launchX;
        double dy = this.m_20186_() - launchY;
        double dz = this.m_20189_() - launchZ;
        // Squared distances are compared to avoid a square root: 30 squared is 900, so an offset
        // of (20, 0, 23) gives 400 + 529 = 929 and ends the flight.
        if (dx * dx + dy * dy + dz * dz >= MAX_TRAVEL_DISTANCE * MAX_TRAVEL_DISTANCE) {
            this.m_146870_();
            return;
        }
        // Pre-increment: life reaches 60 on the 60th tick that gets this far, so that tick removes
        // the aura before it can hit.
        if (++life >= MAX_LIFE) {
            this.m_146870_();
            return;
        }
        // Hits are resolved only on the server side of the level.
        if (!this.m_9236_().f_46443_) {
            this.tryHit();
        }
    }

    private void tryHit() {
        LivingEntity owner = this.m_19749_() instanceof LivingEntity l ? l : null;
        // The owner is excluded only when it is a LivingEntity; otherwise owner is null and no
        // entity is filtered out by identity.
        List<Entity> hits = this.m_9236_().m_6249_(this, this.m_20191_(), e -> e instanceof LivingEntity && e.m_6084_() && e != owner);
        for (Entity e : hits) {
            LivingEntity target = (LivingEntity) e;
            // Knockback comes before the shield and duplicate checks, so a target is pushed on
            // every tick it overlaps the aura, even after being damaged or blocking.
            applyKnockback(target);
            if (this.isBlockedByShield(target)) {
                // 剑气被目标的盾牌挡下：击退生效，但不造成伤害；盾牌方听到挡盾音效。
                // 同一道剑气对同一对象只播一次音效（避免飞行多 tick 重复触发）。
                if (!this.attacked.contains(target.m_20148_())) {
                    // Recording a blocker here also makes the later contains check skip it, so
                    // this aura never damages a target that blocked it once, even if the shield is
                    // lowered later.
                    this.attacked.add(target.m_20148_());
                    target.m_9236_().m_5594_(null, target.m_20183_(), SoundEvents.f_12346_, SoundSource.PLAYERS, 1.0F, 0.8F + this.f_19796_.m_188501_() * 0.4F);
                }
                continue;
            }
            if (this.attacked.contains(target.m_20148_())) {
                continue;
            }
            target.f_19802_ = 0;
            float damage = BASE_DAMAGE;
            // Example: with bonus 0.05 and an m_21233_ value of 200, 200 × 0.05 = 10, so damage is
            // 25; with a value of 10 the product 0.5 is raised to the floor of 1, giving 16.
            if (this.bonusPercentDamage > 0.0F) {
                damage += Math.max(1.0F, target.m_21233_() * this.bonusPercentDamage);
            }
            // The target is recorded only when m_6469_ returns true, so a rejected hit is tried
            // again on the next overlapping tick.
            if (target.m_6469_(this.m_269291_().m_269104_(owner != null ? owner : this, this), damage)) {
                this.attacked.add(target.m_20148_());
            }
        }
    }

    /**
     * 玩家正在持盾且盾牌正面朝向剑气 → 拦截本次伤害。
     * 判定：玩家朝向与“剑气→玩家”方向的水平点积 < 0。
     */
    private boolean isBlockedByShield(LivingEntity target) {
        if (!(target instanceof Player p)) return false;
        if (!p.m_21254_()) return false;
        ItemStack active = p.m_21211_();
        if (!active.canPerformAction(ToolActions.SHIELD_BLOCK)) return false;

        Vec3 look = p.m_20252_(1.0F);
        // 剑气 → 玩家 水平方向；点积负值 = 盾牌正面迎向剑气源头 = 可挡下。
        Vec3 fromAuraToPlayer = this.m_20182_().m_82505_(p.m_20182_()).m_82541_();
        fromAuraToPlayer = new Vec3(fromAuraToPlayer.f_82479_, 0.0, fromAuraToPlayer.f_82481_);
        // Example: aura flying along +X gives aura-to-player (1, 0, 0); a player looking along −X
        // gets a dot product of −1 and blocks, while one facing +X gets +1 and is hit. Only the
        // aura vector has its y removed.
        return fromAuraToPlayer.m_82526_(look) < 0.0;
    }

    private void applyKnockback(LivingEntity target) {
        Vec3 vel = this.m_20184_();
        // Only horizontal speed sets the direction: velocity (0.3, 0, 0.4) gives h = 0.5 and
        // knockback (0.48, 0.2, 0.64), so the horizontal push is always 0.8 however fast the aura
        // flies.
        double h = Math.sqrt(vel.f_82479_ * vel.f_82479_ + vel.f_82481_ * vel.f_82481_);
        Vec3 kb;
        if (h > 1.0E-4) {
            kb = new Vec3(vel.f_82479_ / h * KNOCKBACK_SPEED, KNOCKBACK_UPWARD, vel.f_82481_ / h * KNOCKBACK_SPEED);
        } else {
            // A purely vertical or stationary aura gives only the upward component.
            kb = new Vec3(0.0, KNOCKBACK_UPWARD, 0.0);
        }
        target.m_20256_(kb);
        target.f_19864_ = true;
    }
}
