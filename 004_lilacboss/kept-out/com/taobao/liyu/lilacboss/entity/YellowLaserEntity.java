/*
 * A GeckoLib-animated projectile that moves in a straight line and carries an integer laser type
 * kept in SynchedEntityData. shootLaser turns a direction and speed into the vector stored by
 * m_20256_ and sets the rotation from it. m_8119_ then runs ProjectileUtil hit detection filtered
 * by m_5603_, adds the vector from m_20184_ to the position and, in a ServerLevel, emits a dust
 * trail whose colour getTrailParticle picks from the type. Entity hits from a laser owned by a
 * HuayueBossEntity go to that boss's applyYellowLaserHit with the type. The type is saved and
 * loaded under the "LaserType" key.
 */
package com.taobao.liyu.lilacboss.entity;

import com.taobao.liyu.lilacboss.init.ModEntities;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class YellowLaserEntity extends Projectile implements GeoEntity {
   /**
    * Compared against f_19797_ in m_8119_: once it reaches 600, the server side calls m_146870_
    * even if nothing has been hit.
    */
   private static final int MAX_LIFE_TICKS = 600;
   private static final RawAnimation IDLE_ANIM = RawAnimation.begin()
         .thenLoop("animation.lilac_boss.yellow_laser");
   private static final DustParticleOptions TRAIL_RED = new DustParticleOptions(new Vector3f(1.0F, 0.15F, 0.15F), 1.2F);
   private static final DustParticleOptions TRAIL_YELLOW = new DustParticleOptions(new Vector3f(1.0F, 0.85F, 0.1F), 1.2F);
   private static final DustParticleOptions TRAIL_GREEN = new DustParticleOptions(new Vector3f(0.2F, 1.0F, 0.3F), 1.2F);
   private static final DustParticleOptions TRAIL_BLUE = new DustParticleOptions(new Vector3f(0.25F, 0.5F, 1.0F), 1.2F);
   private static final DustParticleOptions TRAIL_PINK = new DustParticleOptions(new Vector3f(1.0F, 0.45F, 0.75F), 1.2F);
   /**
    * Read by getTrailParticle and passed to the boss on a hit; m_8097_ registers it with 2, which
    * maps to the yellow trail.
    */
   private static final EntityDataAccessor<Integer> DATA_LASER_TYPE = SynchedEntityData.m_135353_(YellowLaserEntity.class, EntityDataSerializers.f_135028_);
   private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

   public YellowLaserEntity(EntityType<? extends YellowLaserEntity> entityType, Level level) {
      super(entityType, level);
   }

   /**
    * The owner set here through m_5602_ is the one m_5603_ excludes and the one m_5790_ checks for
    * a HuayueBossEntity, both through m_19749_.
    */
   public YellowLaserEntity(Level level, LivingEntity owner) {
      this(ModEntities.YELLOW_LASER.get(), level);
      this.m_5602_(owner);
   }

   protected void m_8097_() {
      this.f_19804_.m_135372_(DATA_LASER_TYPE, 2);
   }

   public int getLaserType() {
      return this.f_19804_.m_135370_(DATA_LASER_TYPE);
   }

   /**
    * There is no range check, so any integer is stored; values other than 1, 3, 4 and 5 fall to
    * yellow in getTrailParticle.
    */
   public void setLaserType(int laserType) {
      this.f_19804_.m_135381_(DATA_LASER_TYPE, laserType);
   }

   private DustParticleOptions getTrailParticle() {
      // Example: type 4 gives TRAIL_BLUE, while the default 2, or 0, or 9 all give TRAIL_YELLOW.
      return switch (this.getLaserType()) {
         case 1 -> TRAIL_RED;
         case 3 -> TRAIL_GREEN;
         case 4 -> TRAIL_BLUE;
         case 5 -> TRAIL_PINK;
         default -> TRAIL_YELLOW;
      };
   }

   public void shootLaser(Vec3 direction, double speed) {
      // A direction whose m_82556_ is under 0.001 is not launched; m_146870_ is called instead of
      // building a velocity from it.
      if (direction.m_82556_() < 0.001) {
         this.m_146870_();
      } else {
         Vec3 normalized = direction.m_82541_();
         this.m_20256_(normalized.m_82490_(speed));
         this.updateRotationFromMovement(normalized);
      }
   }

   public void m_8119_() {
      super.m_8119_();
      Vec3 movement = this.m_20184_();
      // A laser with almost no motion would never reach a block or target, so the server side
      // calls m_146870_ and the client leaves it as is.
      if (movement.m_82556_() < 0.001) {
         if (!this.m_9236_().m_5776_()) {
            this.m_146870_();
         }
      } else {
         // Hit detection runs before the move, so a target in the path for this step is handled at
         // the old position.
         HitResult hitResult = ProjectileUtil.m_278158_(this, this::m_5603_);
         if (hitResult.m_6662_() != HitResult.Type.MISS) {
            this.m_6532_(hitResult);
         }

         // A hit handled above may have called m_146870_; checking m_213877_ skips the move, the
         // trail and the age test in that case.
         if (!this.m_213877_()) {
            this.m_6034_(this.m_20185_() + movement.f_82479_, this.m_20186_() + movement.f_82480_, this.m_20189_() + movement.f_82481_);
            this.updateRotationFromMovement(movement);
            // Particles and the age limit are handled only in a ServerLevel; two dust particles
            // are sent at the new position with zero spread and zero speed.
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
               serverLevel.m_8767_(this.getTrailParticle(), this.m_20185_(), this.m_20186_(), this.m_20189_(), 2, 0.0D, 0.0D, 0.0D, 0.0D);
               if (this.f_19797_ >= MAX_LIFE_TICKS) {
                  this.m_146870_();
               }
            }
         }

      }
   }

   /**
    * Yaw comes from x against z and pitch from y against the horizontal length, both converted
    * from radians by 180/π; for movement (3, 4, 4) the horizontal length is 5, so pitch uses 4
    * against 5.
    */
   private void updateRotationFromMovement(Vec3 movement) {
      double horizontal = Math.sqrt(movement.f_82479_ * movement.f_82479_ + movement.f_82481_ * movement.f_82481_);
      this.m_146922_((float)(Mth.m_14136_(movement.f_82479_, movement.f_82481_) * (180F / (float)Math.PI)));
      this.m_146926_((float)(Mth.m_14136_(movement.f_82480_, horizontal) * (180F / (float)Math.PI)));
      this.f_19859_ = this.m_146908_();
      this.f_19860_ = this.m_146909_();
   }

   protected boolean m_5603_(Entity entity) {
      // A HuayueBossEntity owner also vetoes any living entity its canDamageTarget rejects;
      // entities that are not living, and lasers with another kind of owner, only need the base
      // check and not being the owner.
      if (super.m_5603_(entity) && entity != this.m_19749_()) {
         if (this.m_19749_() instanceof HuayueBossEntity boss && entity instanceof LivingEntity living && !boss.canDamageTarget(living)) {
            return false;
         }

         return true;
      } else {
         return false;
      }
   }

   protected void m_5790_(EntityHitResult result) {
      super.m_5790_(result);
      // Only a living target hit by a laser whose owner is a HuayueBossEntity gets the boss's
      // effect and ends the laser; any other entity hit does nothing here beyond super.
      if (!this.m_9236_().m_5776_() && this.m_19749_() instanceof HuayueBossEntity boss && result.m_82443_() instanceof LivingEntity target) {
         boss.applyYellowLaserHit(target, this.getLaserType());
         this.m_146870_();
      }
   }

   protected void m_8060_(BlockHitResult result) {
      super.m_8060_(result);
      // Any block hit ends the laser on the server side.
      if (!this.m_9236_().m_5776_()) {
         this.m_146870_();
      }
   }

   protected void m_7378_(CompoundTag tag) {
      super.m_7378_(tag);
      // Restores the type that m_7380_ writes under the same key.
      this.f_19804_.m_135381_(DATA_LASER_TYPE, tag.m_128451_("LaserType"));
   }

   protected void m_7380_(CompoundTag tag) {
      super.m_7380_(tag);
      tag.m_128405_("LaserType", this.getLaserType());
   }

   public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
      // A single controller keeps IDLE_ANIM looping; 5 is its transition length.
      controllers.add(new AnimationController<>(this, "main_controller", 5, state -> {
         state.setAnimation(IDLE_ANIM);
         return PlayState.CONTINUE;
      }));
   }

   public AnimatableInstanceCache getAnimatableInstanceCache() {
      return this.animationCache;
   }
}
