/*
 * Tameable summon that cannot breed and lives for a fixed time. A synced LIFE_TICKS counter, saved
 * to and loaded from NBT, counts down when f_46443_ is false and kills the entity at zero. Its
 * goals follow the owner, defend it, retaliate and attack monsters; m_7757_ filters targets, and
 * the damage overrides stop owner and sprite from hurting each other. The owner can use a held
 * item on it to renew an effect and heal it. GeckoLib plays walk or idle loops through predicate,
 * plus an attack animation triggered from m_7327_.
 */
package com.taobao.liyu.lilacboss.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class BabyOrchidSpriteEntity extends TamableAnimal implements GeoEntity {

    private static final RawAnimation IDLE_ANIM = RawAnimation.begin().thenLoop("animation.orchid_sprite.idle");
    private static final RawAnimation WALK_ANIM = RawAnimation.begin().thenLoop("animation.orchid_sprite.walk");
    /**
     * The counter reaches 0 after 1200 counting ticks, and the kill happens on the next one.
     */
    private static final int MAX_LIFE_TICKS = 20 * 60; // 60秒存活
    /**
     * Kept in synced entity data so the value is shared with clients, and written to NBT as
     * LifeTicks.
     */
    private static final EntityDataAccessor<Integer> LIFE_TICKS = 
            SynchedEntityData.m_135353_(BabyOrchidSpriteEntity.class, EntityDataSerializers.f_135028_);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public BabyOrchidSpriteEntity(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Every new sprite starts with the full lifetime; loading NBT may overwrite it.
        this.f_19804_.m_135372_(LIFE_TICKS, MAX_LIFE_TICKS);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("LifeTicks", this.f_19804_.m_135370_(LIFE_TICKS));
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Tags without LifeTicks keep the default from m_8097_, giving a full lifetime.
        if (tag.m_128441_("LifeTicks")) {
            this.f_19804_.m_135381_(LIFE_TICKS, tag.m_128451_("LifeTicks"));
        }
    }

    @Override
    protected void m_8099_() {
        // Movement goals in priority order: float, melee, follow owner (starting at 10 blocks,
        // stopping at 2), stroll, then the two priority-4 look goals.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.0D, true));
        this.f_21345_.m_25352_(2, new FollowOwnerGoal(this, 1.0D, 10.0F, 2.0F, true));
        this.f_21345_.m_25352_(3, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(4, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(4, new RandomLookAroundGoal(this));

        // Target goals: defend the owner first, then the owner's targets, retaliation, and finally
        // any Monster.
        this.f_21346_.m_25352_(1, new OwnerHurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new OwnerHurtTargetGoal(this)); // 主人打过谁就打谁
        this.f_21346_.m_25352_(3, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(4, new NearestAttackableTargetGoal<>(this, Monster.class, true));
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 40.0)
                .m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22281_, 7.0)
                .m_22268_(Attributes.f_22284_, 3.0);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Transition length 0; the attack animation is registered under "attack" on "controller",
        // which is what m_7327_ triggers, and it plays once.
        controllers.add(new AnimationController<>(this, "controller", 0, this::predicate)
                .triggerableAnim("attack", RawAnimation.begin().then("animation.orchid_sprite.attack", Animation.LoopType.PLAY_ONCE)));
    }

    private PlayState predicate(AnimationState<BabyOrchidSpriteEntity> state) {
        // Walk loops while moving and idle loops otherwise; both keep the controller running.
        if (state.isMoving()) {
            return state.setAndContinue(WALK_ANIM);
        }
        return state.setAndContinue(IDLE_ANIM);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The m_6084_ check keeps the kill from repeating on later ticks after the counter stays
        // at 0.
        if (!this.m_9236_().f_46443_) {
            int life = this.f_19804_.m_135370_(LIFE_TICKS);
            if (life > 0) {
                this.f_19804_.m_135381_(LIFE_TICKS, life - 1);
            } else if (this.m_6084_()) {
                // 召唤时间耗尽，杀死自身
                this.m_6074_();
            }
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // 防止主人误伤自己
        if (this.m_21824_() && this.m_269323_() != null) {
            Entity attacker = source.m_7639_();
            Entity directAttacker = source.m_7640_();
            LivingEntity owner = this.m_269323_();
            if ((attacker != null && attacker.m_7306_(owner)) || 
                (directAttacker != null && directAttacker.m_7306_(owner))) {
                return false;
            }
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public boolean m_7327_(Entity entity) {
        // The owner is never struck; the animation is triggered only when f_46443_ is false.
        if (this.m_21824_() && this.m_269323_() != null && entity.m_7306_(this.m_269323_())) {
            return false;
        }

        if (!this.m_9236_().f_46443_) {
            this.triggerAnim("controller", "attack");
        }
        // Damage equals the f_22281_ attribute, 7.0 by default; a landed hit also calls m_5997_(0,
        // 0.2, 0) on the target.
        boolean success = entity.m_6469_(this.m_269291_().m_269333_(this), (float) this.m_21133_(Attributes.f_22281_));
        if (success) {
            entity.m_5997_(0.0D, 0.2D, 0.0D);
        }
        return success;
    }

    @Override
    public InteractionResult m_7111_(Player player, Vec3 vec3, InteractionHand hand) {
        // 主人手持指定物品交互时：刷新药水效果并回血
        if (this.m_269323_() != null && this.m_269323_().m_7306_(player) && player.m_21120_(hand).m_150930_(Items.f_42207_)) {
            // Clearing first means the instance added next, 1200 ticks at amplifier 1, is the one
            // left.
            this.m_21195_(MobEffects.f_19600_);
            this.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 1200, 1));
            // 回血
            this.m_5634_(1.0F); 
            this.m_5496_(SoundEvents.f_11765_, this.m_6121_(), this.m_6100_());
            
            // The item is not used up when the player's f_35937_ flag is set.
            if (!player.m_150110_().f_35937_) {
                player.m_21120_(hand).m_41774_(1);
            }
            return InteractionResult.m_19078_(this.m_9236_().m_5776_());
        }
        return super.m_7111_(player, vec3, hand);
    }

    // 核心攻击策略
    @Override
    public boolean m_7757_(LivingEntity target, LivingEntity owner) {
        // Order matters: these two types are refused even when tamed, before any ownership check.
        if (target instanceof Creeper || target instanceof Ghast) return false;
        // 已驯服的同类：只打不属于同一主人的
        if (target instanceof BabyOrchidSpriteEntity sprite && sprite.m_21824_()) {
            // Owners are compared by reference; untamed sprites fall through to the later checks
            // and end up allowed.
            return sprite.m_269323_() != owner;
        }
        // 目标与主人都是玩家时：主人不能伤害目标就不攻击
        if (target instanceof Player ptarget && owner instanceof Player pOwner) {
            // Defers to the owner's m_7099_ result against the target player.
            if (!pOwner.m_7099_(ptarget)) return false;
        }
        // 不攻击已驯服的马
        if (target instanceof AbstractHorse horse && horse.m_30614_()) {
            return false;
        }
        // 不攻击其它已驯服的宠物
        if (target instanceof TamableAnimal tamable && tamable.m_21824_()) {
            // Tamed sprites never reach here, so this refuses only other tamed animals.
            return false;
        }
        return true;
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        // True only for untamed sprites; the distance argument is ignored.
        return !this.m_21824_();
    }

    public Animal getBreedOffspring(ServerLevel level, AgeableMob otherParent) {
        // Always null; m_142606_ forwards here.
        return null; // 不可繁殖
    }

    @Override
    protected SoundEvent m_7515_() {
        return SoundEvents.f_215670_;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource damageSource) {
        return SoundEvents.f_215675_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_215672_;
    }

    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        // Fixed values 0.15 and 1.0 for every step, whatever the block.
        this.m_5496_(SoundEvents.f_11992_, 0.15F, 1.0F);
    }

    @Override
    protected void m_21226_() {
        // 空实现，屏蔽父类行为
    }

    @Override
    public AgeableMob m_142606_(ServerLevel level, AgeableMob otherParent) {
        return this.getBreedOffspring(level, otherParent);
    }
}
