/*
 * A blade projectile launched from its owner. On the server it deals a fixed 20 damage of the
 * lilac_boss:true_magic type to each living entity it overlaps, except the owner. The attacked
 * list makes each entity get hit at most once per aura. The aura is removed when it stalls, when
 * the check at the top of the update fails, or after 60 updates.
 */
package com.taobao.liyu.lilacboss.entity;

import com.taobao.liyu.lilacboss.init.ModEntities;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class BladeAuraEntity extends ThrowableItemProjectile {

    public static final float BASE_DAMAGE = 20.0F;
    public static final int MAX_LIFE = 60;

    private static final ResourceKey<DamageType> TRUE_MAGIC_DAMAGE = ResourceKey.m_135785_(
            Registries.f_268580_,
            new ResourceLocation("lilac_boss", "true_magic")
    );

    /**
     * Counts this aura's own updates toward MAX_LIFE.
     */
    private int life;
    /**
     * Holds the UUIDs of entities already damaged; identity is checked by UUID, not by object.
     */
    private final List<UUID> attacked = new ArrayList<>();

    public BladeAuraEntity(EntityType<? extends BladeAuraEntity> type, Level level) {
        super(type, level);
        this.m_20242_(true);
    }

    public BladeAuraEntity(Level level, LivingEntity owner) {
        super(ModEntities.BLADE_AURA.get(), owner, level);
        this.m_20242_(true);
        // Starts at the owner's x and z, 0.3 below the y that m_20188_ returns.
        this.m_6034_(owner.m_20185_(), owner.m_20188_() - 0.3D, owner.m_20189_());
    }

    @Override
    protected Item m_7881_() {
        return Items.f_41852_;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Removal also happens when the motion measure falls under 1.0E-4, that is, when the aura
        // has stalled; returning here skips both the life count and the hit check.
        if (this.m_146899_() || this.m_20184_().m_82556_() < 1.0E-4D) {
            this.m_146870_();
            return;
        }
        // Because life is pre-incremented, with MAX_LIFE 60 hit checks run on updates 1 to 59 and
        // the aura is removed on the 60th.
        if (++this.life >= MAX_LIFE) {
            this.m_146870_();
            return;
        }
        // The same server-only guard as the pull effect, so damage is applied once and not also on
        // clients.
        if (!this.m_9236_().f_46443_) {
            tryHit();
        }
    }

    /**
     * Damages every alive living entity in the aura's box except the owner, skipping UUIDs already
     * in attacked. A UUID is recorded only when the hurt call returns true, so a refused hit is
     * tried again on later updates.
     */
    private void tryHit() {
        LivingEntity owner = this.m_19749_() instanceof LivingEntity living ? living : null;
        List<Entity> hits = this.m_9236_().m_6249_(this, this.m_20191_(),
                entity -> entity instanceof LivingEntity && entity.m_6084_() && entity != owner);

        for (Entity entity : hits) {
            LivingEntity target = (LivingEntity) entity;
            if (this.attacked.contains(target.m_20148_())) {
                continue;
            }
            // Zeroing this field right before each hurt call makes its value 0 at hit time,
            // whatever damage the target took earlier.
            target.f_19802_ = 0;
            if (target.m_6469_(trueDamage(owner), BASE_DAMAGE)) {
                this.attacked.add(target.m_20148_());
            }
        }
    }

    /**
     * Looks up the true_magic damage type in the level's registry on every hit and builds a source
     * with the owner as cause (null when there is no living owner) and this aura as the direct
     * entity.
     */
    private DamageSource trueDamage(LivingEntity owner) {
        Holder<DamageType> holder = this.m_9236_().m_9598_().m_175515_(Registries.f_268580_)
                .m_246971_(TRUE_MAGIC_DAMAGE);
        return new DamageSource(holder, owner, this);
    }
}
