package com.taobao.liyu.lilacboss.entity;

import com.taobao.liyu.lilacboss.client.gui.screen.LilacBossDialogueScreen;
import com.taobao.liyu.lilacboss.init.ModEffects;
import com.taobao.liyu.lilacboss.network.NetworkHandler;
import com.taobao.liyu.lilacboss.network.packet.DialogueResponsePacket;
import com.taobao.liyu.lilacboss.network.packet.OpenDialoguePacket;
import com.taobao.liyu.lilacboss.particle.SwordTrailParticleOptions;
import com.taobao.liyu.lilacboss.util.AdvancementHelper;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;

/**
 * Boss that is also a dialogue NPC. Readiness and fight state live in synced entity data, so the
 * client-side branch of the interaction handler can read isFighting().
 */
public class HuayueBossEntity extends Monster implements GeoEntity, NpcDialogue {
    private static final EntityDataAccessor<Integer> DATA_ANIMATION = SynchedEntityData.m_135353_(HuayueBossEntity.class,
            EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> DATA_GUARDING = SynchedEntityData.m_135353_(HuayueBossEntity.class,
            EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_MOVING = SynchedEntityData.m_135353_(HuayueBossEntity.class,
            EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_SKILL_MOVING = SynchedEntityData.m_135353_(HuayueBossEntity.class,
            EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_IS_READY = SynchedEntityData.m_135353_(HuayueBossEntity.class,
            EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_IS_FIGHTING = SynchedEntityData.m_135353_(HuayueBossEntity.class,
            EntityDataSerializers.f_135035_);

    // 传送预警彗尾的两种颜色（RGB）
    private static final float[][] TELEGRAPH_COLORS = {{1.0F, 0.85F, 0.3F}, {1.0F, 0.85F, 0.3F}};

    private final ServerBossEvent bossEvent = new ServerBossEvent(
            Component.m_237115_("entity.lilac_boss.huayue.stage_1"), BossEvent.BossBarColor.PURPLE,
            BossEvent.BossBarOverlay.PROGRESS);
    @Nullable
    private Player conversingPlayer;
    private boolean lilacOffered;

    private int currentSkill = 0;
    private int skillTicks;
    private int skillDuration;
    private int skillCooldown;

    private int guardCooldown;          // 格挡冷却
    private boolean skillStartPending;
    private int pendingMagentaFieldCasts;
    private int stageOneHitsSinceTeleport;
    private boolean magentaFieldActive;
    private boolean pendingStageOneHitTeleport;
    private boolean pendingCloneCast;
    private boolean pendingCondenseCast;
    private int teleportTelegraphTicks;
    @Nullable
    private UUID telegraphTargetId;
    @Nullable
    private Vec3 telegraphDestination;
    private boolean finalStandUsed;     // 最终抵抗是否已触发过
    @Nullable
    private UUID skillTargetId;

    private UUID cloneOwnerId;

    /**
     * Returns the attacker only when it dealt the hit itself. Projectiles and other indirect
     * damage, where the direct entity differs from the source, give null.
     */
    @Nullable
    private LivingEntity getReactiveGuardAttacker(DamageSource source) {
        Entity direct = source.m_7640_();
        Entity attacker = source.m_7639_();
        return direct instanceof LivingEntity livingDirect
            && direct == attacker ? livingDirect : null;
    }

    private boolean isMeleeDamageSource(DamageSource source) {
        return this.getReactiveGuardAttacker(source) != null;
    }

    /**
     * Reactive guard fires only while no skill runs but one is cooling down or about to start, the
     * guard cooldown is over, no magenta field casts are queued, the boss is in a melee stage and
     * alive, and the attacker is a live, damageable entity other than itself.
     */
    private boolean shouldTriggerReactiveGuard(@Nullable LivingEntity attacker) {
        if (this.currentSkill != 0) {
            return false;
        } else if (this.skillCooldown <= 0 && !this.skillStartPending) {
            return false;
        } else if (this.guardCooldown > 0) {
            return false;
        } else if (this.pendingMagentaFieldCasts > 0) {
            return false;
        } else if (!this.isMeleeStage()) {
            return false;
        } else if (this.m_21224_()) {
            return false;
        } else if (attacker == null || !attacker.m_6084_() || attacker == this || !this.canDamageTarget(attacker)) {
            return false;
        }
        // This compares squared distance: 49.0 is 7 blocks squared.
        return this.m_20280_(attacker) <= 49.0;  // 7格内才触发格挡

    }

    /**
     * Clears the queued hit-teleport and the hit counter so the same trigger doesn't start a
     * second telegraph. The destination is picked now so the trails can show it for the 40-tick
     * warning.
     */
    private void startTeleportTelegraph(LivingEntity target) {
        this.pendingStageOneHitTeleport = false;
        this.stageOneHitsSinceTeleport = 0;
        this.telegraphTargetId = target.m_20148_();
        this.telegraphDestination = this.pickTeleportSpot(target);
        this.teleportTelegraphTicks = 40;
        this.m_5496_(SoundEvents.f_12286_, 1.2F, 1.6F);
    }

    /**
     * Trails are also drawn while skill 7 runs, which performTeleport starts right after the jump.
     */
    private void tickTeleportTelegraph() {
        if (this.teleportTelegraphTicks > 0 || this.currentSkill == 7) {
            this.spawnTelegraphTrails();
        }

        if (this.teleportTelegraphTicks <= 0) {
            return;
        } else if (!this.isClone() && !this.m_21224_()) {
            --this.teleportTelegraphTicks;
            if (this.teleportTelegraphTicks > 0) {
                return;
            } else {
                // The running skill is interrupted before the jump so it can't carry on from the
                // old position.
                this.interruptCurrentSkillForPrayer();
                LivingEntity target = this.resolveTelegraphTarget();
                if (target == null) {
                    target = this.m_5448_();
                }

                this.telegraphTargetId = null;
                Vec3 destination = this.telegraphDestination;
                boolean teleported = false;
                // The spot picked at telegraph start is checked again for free space, since blocks
                // or entities may have moved into it during the 40 ticks.
                if (destination != null && this.m_9236_() instanceof ServerLevel serverLevel && serverLevel.m_45756_(this, this.m_20191_().m_82386_(destination
                    .f_82479_ - this.m_20185_(), destination.f_82480_ - this.m_20186_(), destination.f_82481_ - this.m_20189_()))) {
                    this.performTeleport(serverLevel, destination);
                    teleported = true;
                }

                // If the stored spot is unusable, a fresh spot is rolled around the target.
                if (!teleported && target != null && this.canDamageTarget(target)) {
                    teleported = this.teleportNearTarget(target);
                }

                // On success the skill cooldown is raised to at least 10 and a clone cast is
                // queued. On failure the teleport is queued again through
                // pendingStageOneHitTeleport.
                if (teleported) {
                    this.stageOneHitsSinceTeleport = 0;
                    this.skillCooldown = Math.max(this.skillCooldown, 10);
                    this.pendingCloneCast = true;
                } else {
                    this.telegraphDestination = null;
                    this.pendingStageOneHitTeleport = true;
                }
            }
        } else {
            this.cancelTeleportTelegraph();
        }
    }

    /**
     * Rings are spawned every 2 ticks and beams every 4 ticks, server side only.
     */
    private void spawnTelegraphTrails() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        if (this.f_19797_ % 2 == 0) {
            this.spawnRingTrails(serverLevel, this.m_19879_(), this.m_20182_(), 1.0F);
            if (this.telegraphDestination != null) {
                // The destination ring passes -2 as host id instead of this entity's id.
                this.spawnRingTrails(serverLevel, -2, this.telegraphDestination, 1.0F);
            }
        }

        if (this.f_19797_ % 4 == 0) {
            this.spawnBeamTrails(serverLevel);
        }
    }

    private void spawnRingTrails(ServerLevel serverLevel, int hostId, Vec3 spawnPos, float bandWidth) {
        for (int i = 0; i < 2; i++) {
            float[] color = TELEGRAPH_COLORS[i];
            serverLevel.m_8767_(new SwordTrailParticleOptions(color[0], color[1], color[2], 1.0F, 0.6F,
                    hostId, bandWidth),
                spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_,
                0, 0.0, 0.0, 0.0, 0.0);
        }
    }

    /**
     * Two beams fan out at -9° and +9° around the line from the boss to the destination. With 2
     * beams the step is 18.0 / (2 - 1) = 18, so i = 0 gives -9 and i = 1 gives +9.
     */
    private void spawnBeamTrails(ServerLevel serverLevel) {
        Vec3 destination = this.telegraphDestination;
        if (destination == null) {
            return;
        }

        final double ride = 0.6;
        // 2 束：扇面 ±9°，从自身指向传送落点
        double baseAngle = Math.atan2(destination.f_82481_ - this.m_20189_(),
            destination.f_82479_ - this.m_20185_());
        for (int i = 0; i < 2; i++) {
            float[] color = TELEGRAPH_COLORS[i];
            double fanOffset = -9.0 + i * (18.0 / (2 - 1));
            double beamAngle = baseAngle + Math.toRadians(fanOffset);
            double dirX = Math.cos(beamAngle);
            double dirZ = Math.sin(beamAngle);

            // Each beam starts 1 block out from the boss and ends 1 block short of the
            // destination, both raised by 0.6.
            double sx = this.m_20185_() + dirX * 1.0;
            double sz = this.m_20189_() + dirZ * 1.0;
            double sy = this.m_20186_() + ride;
            double ex = destination.f_82479_ - dirX * 1.0;
            double ez = destination.f_82481_ - dirZ * 1.0;
            double ey = destination.f_82480_ + ride;
            // With a count of 0 the three offsets act as one velocity. Dividing the span by 40
            // spreads the start-to-end distance over 40 steps.
            serverLevel.m_8767_(new SwordTrailParticleOptions(color[0], color[1], color[2], 0.0F, 0.0F,
                    -1, 2.4F),
                sx, sy, sz,
                0, (ex - sx) / 40.0, (ey - sy) / 40.0, (ez - sz) / 40.0, 1.0);
        }
    }

    /**
     * Null when no target id is stored, the entity is gone, or it can no longer be damaged.
     */
    @Nullable
    private LivingEntity resolveTelegraphTarget() {
        if (this.telegraphTargetId != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            Entity entity = serverLevel.m_8791_(this.telegraphTargetId);
            if (entity instanceof LivingEntity living && this.canDamageTarget(living)) {
                return living;
            }
        }

        return null;
    }

    private void cancelTeleportTelegraph() {
        this.teleportTelegraphTicks = 0;
        this.telegraphTargetId = null;
        this.telegraphDestination = null;
    }

    /**
     * Up to 12 random tries on a ring 3 to 7 blocks from the target, at any angle
     * (6.2831854820251465 is 2π as a float). Each try snaps to the top surface, ignoring leaves,
     * and uses the block centre (+0.5). Null if every try is blocked or the level is not a server
     * level.
     */
    @Nullable
    private Vec3 pickTeleportSpot(LivingEntity target) {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            for (int i = 0; i < 12; i++) {
                double angle = this.f_19796_.m_188500_() * 6.2831854820251465;
                double distance = 3.0 + this.f_19796_.m_188500_() * 4.0;
                double targetX = target.m_20185_() + Mth.m_14089_((float)angle) * distance;
                double targetZ = target.m_20189_() + Mth.m_14031_((float)angle) * distance;
                BlockPos guess = BlockPos.m_274561_(targetX, target.m_20186_(), targetZ);
                BlockPos ground = serverLevel.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, guess);
                if (serverLevel.m_45756_(this, this.m_20191_().m_82386_(ground
                    .m_123341_() + 0.5 - this.m_20185_(), ground.m_123342_() - this.m_20186_(), ground
                    .m_123343_() + 0.5 - this.m_20189_()))) {
                    return new Vec3(ground.m_123341_() + 0.5, ground.m_123342_(), ground.m_123343_() + 0.5);
                }
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * Particles are spawned at both the old and the new position. Skill 7 starts with a cooldown
     * of at least 10, keeping any longer cooldown already set.
     */
    private void performTeleport(ServerLevel serverLevel, Vec3 destination) {
        Vec3 oldPos = this.m_20182_();
        this.m_6021_(destination.f_82479_, destination.f_82480_, destination.f_82481_);
        this.m_21573_().m_26573_();
        this.m_6842_(true);
        serverLevel.m_8767_(ParticleTypes.f_123755_, oldPos.f_82479_, oldPos.f_82480_ + 1.0, oldPos.f_82481_, 16, 0.4, 0.8, 0.4,
            0.02);
        serverLevel.m_8767_(ParticleTypes.f_123755_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 16, 0.4, 0.8, 0.4,
            0.02);
        serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_11852_, SoundSource.HOSTILE, 1.4F, 1.05F);
        this.startSkill(7, 14, Math.max(this.skillCooldown, 10));
    }

    private boolean teleportNearTarget(LivingEntity target) {
        Vec3 spot = this.pickTeleportSpot(target);
        if (spot != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            this.performTeleport(serverLevel, spot);
            return true;
        }

        return false;
    }

    // ==================== 死亡 ====================
    @Override
    public void m_6667_(DamageSource damageSource) {
        // Laser orbs and any telegraph are cleared before the final-stand check, so even the
        // absorbed first death removes them.
        this.discardAllYellowLaserOrbs();
        this.cancelTeleportTelegraph();
        if (this.isClone()) {
            super.m_6667_(damageSource);
            this.discardCloneWithParticles();
            return;
        }

        // Only the first non-clone death is absorbed. The flag is set before startFinalStand, so
        // the next lethal hit reaches the real death below.
        if (!this.finalStandUsed) {
            this.finalStandUsed = true;
            this.m_21153_(1.0F);
            this.startFinalStand();
            return;
        }

        super.m_6667_(damageSource);
        if (!this.m_9236_().f_46443_) {
            // The advancement goes only to players tracked by the boss bar, and only on the
            // server.
            AdvancementHelper.award(this.bossEvent.m_8324_(), AdvancementHelper.DEFEAT_HUAYUE);
        }

        this.sayWithNearby("goodbye");
        this.m_6842_(false);
        this.m_21573_().m_26573_();
        this.m_20256_(Vec3.f_82478_);
        // Skill 9 with a 90-tick duration and animation 9 is the death sequence. All queued casts
        // are cleared so none start during it.
        this.currentSkill = 9;
        this.skillTicks = 0;
        this.skillDuration = 90;
        this.pendingMagentaFieldCasts = 0;
        this.stageOneHitsSinceTeleport = 0;
        this.pendingStageOneHitTeleport = false;
        this.pendingCloneCast = false;
        this.pendingCondenseCast = false;
        this.magentaFieldActive = false;
        this.discardMagentaFieldEntity();
        this.skillTargetId = null;
        this.f_19804_.m_135381_(DATA_ANIMATION, 9);
        this.f_19804_.m_135381_(DATA_SKILL_MOVING, false);
        this.f_19804_.m_135381_(DATA_MOVING, false);
        this.f_19804_.m_135381_(DATA_GUARDING, false);
        this.bossEvent.m_8321_(false);
        this.m_5496_(SoundEvents.f_11738_, 1.6F, 0.7F);
        // Cleanup reaches 128 blocks around the boss. Only clones and stars owned by this boss are
        // removed, but the listed effects are stripped from every living entity in range.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            for (HuayueBossEntity clone : serverLevel.m_6443_(
                HuayueBossEntity.class, this.m_20191_().m_82400_(128.0), entity -> entity.isClone()
                    && this.m_20148_().equals(entity.cloneOwnerId))) {
                clone.discardCloneWithParticles();
            }

            for (StarrySkyEntity star : serverLevel.m_6443_(
                StarrySkyEntity.class, this.m_20191_().m_82400_(128.0), star -> this.equals(star.getOwner()))) {
                star.m_146870_();
            }

            for (LivingEntity livingEntity : serverLevel.m_45976_(
                LivingEntity.class, this.m_20191_().m_82400_(128.0))) {
                livingEntity.m_21195_((MobEffect)ModEffects.BLOOD_BLOOM.get());
                livingEntity.m_21195_((MobEffect)ModEffects.JUDGEMENT.get());
                livingEntity.m_21195_((MobEffect)ModEffects.LEECH.get());
                livingEntity.m_21195_((MobEffect)ModEffects.MIRROR.get());
                livingEntity.m_21195_((MobEffect)ModEffects.VOID_MISS.get());
                livingEntity.m_21195_((MobEffect)ModEffects.BLACK_SLOW.get());
                livingEntity.m_21195_((MobEffect)ModEffects.PULL.get());
                livingEntity.m_21195_((MobEffect)ModEffects.ARMOR_SHRED.get());
                livingEntity.m_21195_((MobEffect)ModEffects.HEAL_INVERT.get());
            }
        }
    }

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Only the main hand of a non-clone opens dialogue, which avoids a second call for the off
        // hand.
        if (!this.isClone() && hand == InteractionHand.MAIN_HAND) {
            // Client side answers SUCCESS outside a fight so the interaction goes through to the
            // server, and PASS during one.
            if (this.m_9236_().f_46443_) {
                return this.isFighting() ? InteractionResult.PASS : InteractionResult.SUCCESS;
            }

            if (this.isFighting() || this.isReady()) {
                return InteractionResult.PASS;
            }

            double dx = player.m_20185_() - this.m_20185_();
            double dz = player.m_20189_() - this.m_20189_();
            // Turning is skipped when the player stands almost exactly above or below, where atan2
            // has no useful direction. The -90 converts the atan2 angle into the yaw convention,
            // wrapped to degrees.
            if (dx * dx + dz * dz > 1.0E-4) {
                this.setLockedYaw(Mth.m_14177_((float)(Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F));
            }
            // A new dialogue opens only when nobody is conversing. SUCCESS is still returned when
            // someone else already is.
            if (this.conversingPlayer == null && player instanceof ServerPlayer serverPlayer) {
                this.m_5496_(SoundEvents.f_12503_, 1.0F, this.m_6100_());
                NetworkHandler.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> serverPlayer),
                    new OpenDialoguePacket(this.m_19879_(), this.lilacOffered ? (byte)1 : (byte)0));
                this.setConversingPlayer(serverPlayer);
            }

            return InteractionResult.SUCCESS;
        } else {
            return InteractionResult.PASS;
        }
    }

    // ==================== NPC 对话 ====================
    @Override
    @OnlyIn(Dist.CLIENT)
    public void openDialogueScreen() {
        Minecraft.m_91087_().m_91152_(new LilacBossDialogueScreen(this.m_19879_(), (byte)0));
    }

    @Override
    public void handleNpcInteraction(Player player, byte interactionID) {
        boolean endDialogue = true;
        // Ids 0 and 1 keep the dialogue open. Id 2 ends it unless the lilac hasn't been offered
        // yet. Unknown ids end it silently.
        switch (interactionID) {
            case 0:
                // 开场白 → 返回当前选单（不结束对话）
                this.sendDialogueResponse(player,
                        Component.m_237115_("message.lilac_boss.huayue.intro"), this.currentMenu());
                endDialogue = false;
                break;
            case 1: {
                // 赠送礼物：按手持物品给回应，回应后返回当前选单
                Component result = this.handleGift(player);
                this.sendDialogueResponse(player, result, this.currentMenu());
                endDialogue = false;
                break;
            }
            case 2:
                // 提及战斗：和平难度下直接结束对话；已献上丁香花则进入准备状态
                if (this.m_9236_().m_46791_() == Difficulty.PEACEFUL) {
                    endDialogue = true;
                    break;
                }

                if (this.lilacOffered) {
                    this.readyUp();
                    endDialogue = true;
                } else {
                    this.sendDialogueResponse(player,
                            Component.m_237115_("message.lilac_boss.huayue.common"), (byte)0);
                    endDialogue = false;
                }
                break;
            default:
                break;
        }

        if (endDialogue) {
            this.setConversingPlayer(null);
        }
    }

    private byte currentMenu() {
        return this.lilacOffered ? (byte)1 : (byte)0;
    }

    private void sendDialogueResponse(Player player, Component text, byte backMenu) {
        if (player instanceof ServerPlayer serverPlayer) {
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> serverPlayer),
                    new DialogueResponsePacket(text, backMenu));
        }
    }

    // ==================== 送礼回应 ====================
    private Component handleGift(Player player) {
        ItemStack held = player.m_21205_();
        Component result = null;
        if (held.m_150930_(Items.f_42207_)) {
            if (!player.m_7500_()) {
                held.m_41774_(1);
            }

            this.lilacOffered = true;
            result = Component.m_237115_("message.lilac_boss.huayue.lilac");
        } else if (held.m_204117_(ItemTags.f_13149_)) {
            // 花：回赠同标签中的随机物品
            if (!player.m_7500_()) {
                held.m_41774_(1);
            }

            // If the tag is missing or empty, randomFromTag yields an empty stack and give() hands
            // out nothing.
            this.give(player, this.randomFromTag(this.m_9236_(), ItemTags.f_13149_));
            this.m_5496_(SoundEvents.f_271390_, 1.0F, 1.0F);
            result = Component.m_237115_("message.lilac_boss.huayue.flower");
        } else if (held.m_204117_(ItemTags.f_13158_)) {
            // 唱片：回赠同标签中的随机物品
            if (!player.m_7500_()) {
                held.m_41774_(1);
            }

            this.give(player, this.randomFromTag(this.m_9236_(), ItemTags.f_13158_));
            this.m_5496_((SoundEvent)SoundEvents.f_12216_.m_203334_(), 1.0F, 1.0F);
            result = Component.m_237115_("message.lilac_boss.huayue.disc");
        } else {
            // Common and uncommon items are neither consumed nor rewarded. Only rare and epic
            // consume one item and return 10.
            switch (held.m_41791_()) {
                default:
                case COMMON:
                    result = Component.m_237115_("message.lilac_boss.huayue.common");
                    break;
                case UNCOMMON:
                    result = Component.m_237115_("message.lilac_boss.huayue.uncommon");
                    break;
                case RARE:
                    // 稀有：消耗手持物品，回赠 10 个物品
                    if (!player.m_7500_()) {
                        held.m_41774_(1);
                    }

                    this.give(player, new ItemStack(Items.f_42436_, 10));
                    this.m_5496_(SoundEvents.f_11871_, 1.0F, 1.0F);
                    result = Component.m_237115_("message.lilac_boss.huayue.rare");
                    break;
                case EPIC:
                    // 史诗：消耗手持物品，回赠 10 个物品
                    if (!player.m_7500_()) {
                        held.m_41774_(1);
                    }

                    this.give(player, new ItemStack(Items.f_42437_, 10));
                    this.m_5496_(SoundEvents.f_12496_, 0.5F, 1.0F);
                    result = Component.m_237115_("message.lilac_boss.huayue.epic");
            }
        }

        return result;
    }

    // ==================== 开战 / 准备状态 ====================
    /**
     * 进入准备状态
     */
    public void readyUp() {
        this.setReady(true);
    }

    /**
     * 开始 Boss 战
     */
    public void startBossFight(@Nullable Entity attacker) {
        if (this.isFighting()) {
            return;
        }

        this.setConversingPlayer(null);
        this.setReady(true);
        this.m_21153_(this.m_21233_());
        this.setFighting(true);
        this.bossEvent.m_8321_(true);
        if (attacker instanceof LivingEntity living && this.canDamageTarget(living)) {
            this.m_6710_(living);
        }
    }

    public boolean isReady() {
        return this.f_19804_.m_135370_(DATA_IS_READY);
    }

    public void setReady(boolean ready) {
        this.f_19804_.m_135381_(DATA_IS_READY, ready);
    }

    public boolean isFighting() {
        return this.f_19804_.m_135370_(DATA_IS_FIGHTING);
    }

    public void setFighting(boolean fighting) {
        this.f_19804_.m_135381_(DATA_IS_FIGHTING, fighting);
    }

    // ==================== 消息发送 ====================
    protected void say(Player player, String key) {
        player.m_213846_(Component.m_237115_("message.lilac_boss.huayue." + key)
                .m_130940_(ChatFormatting.LIGHT_PURPLE));
    }

    /**
     * Only living players within 16 blocks of the bounding box get the message.
     */
    protected void sayWithNearby(String key) {
        AABB box = this.m_20191_().m_82400_(16.0);
        for (Player player : this.m_9236_().m_6907_()) {
            if (player.m_6084_() && box.m_82390_(player.m_20182_())) {
                this.say(player, key);
            }
        }
    }

    // ==================== 工具 ====================
    protected void give(Player player, ItemStack stack) {
        if (!stack.m_41619_()) {
            if (!player.m_36356_(stack)) {
                player.m_36176_(stack, false);
            }
        }
    }

    /**
     * Picks one random item from the tag using the level's random source, or an empty stack when
     * the tag is absent or has no entries.
     */
    protected ItemStack randomFromTag(Level level, TagKey<Item> tag) {
        Registry<Item> registry = level.m_9598_().m_175515_(Registries.f_256913_);
        Optional<HolderSet.Named<Item>> holders = registry.m_203431_(tag);
        return holders
                .flatMap(holderSet -> holderSet.m_213653_(level.f_46441_))
                .map(holder -> new ItemStack((ItemLike)holder.m_203334_()))
                .orElse(ItemStack.f_41583_);
    }

    @Override
    @Nullable
    public Player getConversingPlayer() {
        return this.conversingPlayer;
    }

    @Override
    public void setConversingPlayer(@Nullable Player player) {
        this.conversingPlayer = player;
    }
}
