package com.taobao.liyu.lilacboss.entity;
import com.taobao.liyu.lilacboss.init.ModEntities;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;

public class HuayueBossEntity extends Monster implements GeoEntity, NpcDialogue {
    private static final EntityDataAccessor<Integer> DATA_STAGE = SynchedEntityData.m_135353_(HuayueBossEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_ANIMATION = SynchedEntityData.m_135353_(HuayueBossEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> DATA_GUARDING = SynchedEntityData.m_135353_(HuayueBossEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_SKILL_MOVING = SynchedEntityData.m_135353_(HuayueBossEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_STAGE_TWO_SKIN = SynchedEntityData.m_135353_(HuayueBossEntity.class, EntityDataSerializers.f_135035_);

    private final ServerBossEvent bossEvent = new ServerBossEvent(Component.m_237115_("entity.lilac_boss.huayue.stage_1"), BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.PROGRESS);
    private boolean lilacOffered;
    private int currentSkill = 0;
    private int skillTicks;
    private int skillDuration;
    private int skillCooldown;
    private int guardCooldown;
    private int yellowLaserShots;
    private boolean yellowLaserSequenceActive;
    private int yellowLaserSequenceTicks;
    private final List<UUID> yellowLaserOrbs = new ArrayList<>();
    private int pendingMagentaFieldCasts;
    private int stageOneHitsSinceTeleport;
    private int cloneLifeTicks;
    private boolean magentaFieldActive;
    private boolean pendingStageOneHitTeleport;
    private boolean pendingCloneCast;
    private boolean pendingCondenseCast;
    private int teleportTelegraphTicks;
    private int shieldTriggersUsed;
    private float spawnLockedYaw;
    private float castLockedYaw;
    private int finalStandDeathDelayTicks;
    private int cloneCooldown;
    private int finalStandTicks;
    private boolean finalStandUsed;
    @Nullable private UUID skillTargetId;
    private UUID cloneOwnerId;
    private int cloneRole;
    private UUID magentaFieldEntityId;
    private Vec3 purpleFieldCenter = Vec3.f_82478_;

    @Override
    public ItemEntity m_5552_(ItemStack stack, float offsetY) {
        ItemEntity itemEntity = super.m_5552_(stack, offsetY);
        if (itemEntity != null) {
            itemEntity.m_146915_(true);
            itemEntity.m_32064_();
        }
        return itemEntity;
    }

    @Override
    protected void m_6153_() {
        f_20919_++;
        // Removal happens only on the server after 90 ticks; clients just advance the counter.
        if (f_20919_ >= 90 && !m_9236_().m_5776_()) {
            m_9236_().m_7605_(this, (byte) 60);
            m_142687_(Entity.RemovalReason.KILLED);
        }
    }

    @Override
    public boolean m_7301_(MobEffectInstance effect) {
        // The boss accepts no mob effects.
        return false;
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        // The boss never despawns for distance.
        return false;
    }

    // Blades fan out 15 degrees apart around the vertical, tilted along the boss's right axis.
    private Vec3 yellowLaserFanBladeDir(int slot) {
        // Slots 0 to 4 map to -30 through 30 degrees; slot 2 points straight up.
        double alpha = Math.toRadians((slot - 2) * 15.0);
        Vec3 look = horizontalLook();
        Vec3 right = new Vec3(-look.f_82481_, 0.0, look.f_82479_);
        return new Vec3(0.0, 1.0, 0.0).m_82490_(Math.cos(alpha)).m_82549_(right.m_82490_(Math.sin(alpha)));
    }

    private Vec3 yellowLaserFanPivot(int slot) {
        // The fan sits 0.8 behind and 0.9 above the feet; outer blades are pushed out along their
        // own direction by 0.08 per slot from the middle, so slot 0 sits 0.16 out.
        return m_20182_().m_82549_(horizontalLook().m_82490_(-0.8)).m_82520_(0.0, 0.9, 0.0)
                .m_82549_(yellowLaserFanBladeDir(slot).m_82490_(0.08 * Math.abs(slot - 2)));
    }

    @Override
    protected void m_19956_(Entity passenger, Entity.MoveFunction moveFunction) {
        if (passenger instanceof EclipseShieldEntity) {
            // The shield rides centred on the boss, 0.5 above its feet.
            moveFunction.m_20372_(passenger, m_20185_(), m_20186_() + 1.0 - 0.5, m_20189_());
        } else if (passenger instanceof YellowLaserEntity sword) {
            // Launched blades fall back to default passenger placement.
            if (!sword.hasLaunched()) {
                Vec3 pivot = yellowLaserFanPivot(sword.getSlot());
                moveFunction.m_20372_(passenger, pivot.f_82479_, pivot.f_82480_ + sword.getHoverBob(), pivot.f_82481_);
                Vec3 blade = yellowLaserFanBladeDir(sword.getSlot());
                double horizontal = Math.sqrt(blade.f_82479_ * blade.f_82479_ + blade.f_82481_ * blade.f_82481_);
                // Yaw and pitch are taken from the blade direction and converted from radians to
                // degrees.
                sword.m_146922_((float) (Mth.m_14136_(blade.f_82479_, blade.f_82481_) * 57.2957763671875));
                sword.m_146926_((float) (Mth.m_14136_(horizontal, blade.f_82480_) * 57.2957763671875));
            } else {
                super.m_19956_(passenger, moveFunction);
            }
        } else {
            super.m_19956_(passenger, moveFunction);
        }
    }

    @Override
    public boolean m_7998_(Entity entity, boolean force) {
        return false;
    }

    @Override
    public boolean m_6573_(Player player) {
        return false;
    }

    private void discardCloneWithParticles() {
        m_146870_();
    }

    private boolean canCastCloneSkill() {
        // Clones never summon clones.
        return !isClone() && countAliveClones() < 6;
    }

    private int countAliveClones() {
        if (m_9236_() instanceof ServerLevel serverLevel) {
            // Only live clones owned by this boss count toward the cap of 6.
            return serverLevel.m_6443_(HuayueBossEntity.class, m_20191_().m_82400_(64.0),
                    e -> e.isClone() && e.m_6084_() && m_20148_().equals(e.cloneOwnerId)).size();
        }
        return 0;
    }

    private void summonClones() {
        if (!(m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        cloneCooldown = 600;
        LivingEntity target = getSkillTarget(70.0);
        Vec3 center = target != null ? target.m_20182_() : m_20182_();
        // Only clones within 64 blocks are counted, so with 6 nearby nothing spawns, though the
        // 600-tick cooldown above is already set.
        int freeSlots = 6 - countAliveClones();
        int toSpawn = Math.min(6, freeSlots);
        double startAngle = f_19796_.m_188500_() * 6.2831855F;
        for (int i = 0; i < toSpawn; i++) {
            HuayueBossEntity clone = (HuayueBossEntity) ((EntityType<?>) ModEntities.HUAYUE_CLONE.get()).m_20615_(serverLevel);
            if (clone == null) {
                continue;
            }
            Vec3 pos = null;
            for (int attempt = 0; attempt < 12; attempt++) {
                // Clones are spread evenly around the target, 90 degrees apart for four, plus up
                // to 0.5 rad of jitter, at 6 to 10 blocks out.
                double angle = startAngle + 6.2831855F * i / toSpawn + f_19796_.m_188500_() * 0.5;
                double radius = 10.0 * (0.6 + 0.4 * f_19796_.m_188500_());
                BlockPos guess = BlockPos.m_274561_(center.f_82479_ + Math.cos(angle) * radius, center.f_82480_,
                        center.f_82481_ + Math.sin(angle) * radius);
                BlockPos ground = serverLevel.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, guess);
                Vec3 candidate = new Vec3(ground.m_123341_() + 0.5, ground.m_123342_(), ground.m_123343_() + 0.5);
                // The clone's box is shifted from its current position onto the candidate to test
                // for free space; after 12 failed tries that clone is skipped, so fewer may
                // appear.
                if (serverLevel.m_45772_(clone.m_20191_().m_82383_(candidate.m_82546_(clone.m_20182_())))) {
                    pos = candidate;
                    break;
                }
            }
            if (pos == null) {
                continue;
            }
            clone.cloneOwnerId = m_20148_();
            // The first clone gets role 1; the rest take 2 to 6 in order, and since at most 6
            // spawn, each of those roles is used once.
            clone.cloneRole = (i == 0) ? 1 : 2 + (i - 1) % 5;
            float spawnYaw = m_146908_();
            if (target != null) {
                Vec3 toTarget = target.m_20182_().m_82546_(pos);
                // When the clone lands almost on the target the direction is undefined, so it
                // keeps the boss's yaw.
                if (toTarget.m_165925_() > 1.0E-4) {
                    // atan2 of z over x gives the heading from the x axis; subtracting 90 turns
                    // that into entity yaw facing the target.
                    spawnYaw = Mth.m_14177_((float) (Math.atan2(toTarget.f_82481_, toTarget.f_82479_) * (180.0 / Math.PI)) - 90.0F);
                }
            }
            clone.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, spawnYaw, 0.0F);
            // Every yaw field gets the same value so the clone does not visibly turn on its first
            // tick.
            clone.f_20883_ = spawnYaw;
            clone.f_20885_ = spawnYaw;
            clone.f_20884_ = spawnYaw;
            clone.f_20886_ = spawnYaw;
            clone.cloneLifeTicks = 200;
            clone.m_6518_(serverLevel, serverLevel.m_6436_(m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
            serverLevel.m_7967_(clone);
        }
    }

    @Nullable
    public LivingEntity getCloneOwner() {
        // Null on the client, for a boss with no owner, or when the owner is not loaded.
        if (cloneOwnerId == null || !(m_9236_() instanceof ServerLevel serverLevel)) {
            return null;
        }
        Entity entity = serverLevel.m_8791_(cloneOwnerId);
        return entity instanceof LivingEntity living ? living : null;
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        // Clones never show or track the boss bar.
        if (isClone()) {
            return;
        }
        super.m_6457_(player);
        bossEvent.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        if (isClone()) {
            return;
        }
        super.m_6452_(player);
        bossEvent.m_6539_(player);
    }

    private void updateBossBar() {
        if (isClone()) {
            return;
        }
        // The bar fills against at most 600 health, so with 800 max health, 600 shows full and 300
        // shows half; the ratio is clamped to 0..1.
        float fullBar = (float) Math.min(m_21233_(), 600.0);
        bossEvent.m_142711_(Mth.m_14036_(m_21223_() / fullBar, 0.0F, 1.0F));
        bossEvent.m_6456_(Component.m_237115_("entity.lilac_boss.huayue"));
        bossEvent.m_6451_(f_19804_.m_135370_(DATA_STAGE) >= 2 ? BossEvent.BossBarColor.RED : BossEvent.BossBarColor.PURPLE);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("CurrentSkill", currentSkill);
        tag.m_128405_("SkillTicks", skillTicks);
        tag.m_128405_("SkillDuration", skillDuration);
        tag.m_128405_("SkillCooldown", skillCooldown);
        tag.m_128405_("GuardCooldown", guardCooldown);
        tag.m_128405_("YellowLaserShots", yellowLaserShots);
        tag.m_128379_("YellowLaserSeqActive", yellowLaserSequenceActive);
        tag.m_128405_("YellowLaserSeqTicks", yellowLaserSequenceTicks);
        tag.m_128405_("PendingMagentaFieldCasts", pendingMagentaFieldCasts);
        tag.m_128405_("FinalStandTicks", finalStandTicks);
        tag.m_128379_("FinalStandUsed", finalStandUsed);
        tag.m_128405_("StageOneHitsSinceTeleport", stageOneHitsSinceTeleport);
        tag.m_128405_("Stage", f_19804_.m_135370_(DATA_STAGE));
        tag.m_128379_("MagentaFieldActive", magentaFieldActive);
        tag.m_128379_("PendingStageOneHitTeleport", pendingStageOneHitTeleport);
        tag.m_128379_("PendingCloneCast", pendingCloneCast);
        tag.m_128379_("PendingCondenseCast", pendingCondenseCast);
        tag.m_128405_("TeleportTelegraphTicks", teleportTelegraphTicks);
        tag.m_128405_("ShieldTriggersUsed", shieldTriggersUsed);
        tag.m_128350_("SpawnLockedYaw", spawnLockedYaw);
        tag.m_128350_("CastLockedYaw", castLockedYaw);
        tag.m_128405_("CloneCooldown", cloneCooldown);
        tag.m_128379_("StageTwoSkin", f_19804_.m_135370_(DATA_STAGE_TWO_SKIN));
        tag.m_128405_("FinalStandDeathDelayTicks", finalStandDeathDelayTicks);
        tag.m_128379_("Ready", isReady());
        tag.m_128379_("Fighting", isFighting());
        tag.m_128379_("LilacOffered", lilacOffered);
        if (skillTargetId != null) {
            tag.m_128362_("SkillTarget", skillTargetId);
        }
        if (magentaFieldEntityId != null) {
            tag.m_128362_("MagentaFieldEntity", magentaFieldEntityId);
        }
        tag.m_128347_("PurpleFieldX", purpleFieldCenter.f_82479_);
        tag.m_128347_("PurpleFieldY", purpleFieldCenter.f_82480_);
        tag.m_128347_("PurpleFieldZ", purpleFieldCenter.f_82481_);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        currentSkill = tag.m_128451_("CurrentSkill");
        applyConfiguredAttributes(false);
        skillTicks = tag.m_128451_("SkillTicks");
        skillDuration = tag.m_128451_("SkillDuration");
        skillCooldown = tag.m_128451_("SkillCooldown");
        guardCooldown = tag.m_128451_("GuardCooldown");
        yellowLaserShots = tag.m_128451_("YellowLaserShots");
        yellowLaserSequenceActive = tag.m_128471_("YellowLaserSeqActive");
        yellowLaserSequenceTicks = tag.m_128451_("YellowLaserSeqTicks");
        pendingMagentaFieldCasts = tag.m_128451_("PendingMagentaFieldCasts");
        stageOneHitsSinceTeleport = tag.m_128451_("StageOneHitsSinceTeleport");
        spawnLockedYaw = tag.m_128457_("SpawnLockedYaw");
        // Without the key, the yaw the entity loaded with is used.
        castLockedYaw = tag.m_128441_("CastLockedYaw") ? tag.m_128457_("CastLockedYaw") : m_146908_();
        // A saved stage of 2 or more is kept as 2; anything lower, or a missing key, is re-derived
        // from health, so a tag saying stage 1 with 250 health loads as stage 2.
        f_19804_.m_135381_(DATA_STAGE, tag.m_128441_("Stage") ? normalizeLoadedStage(tag) : inferStageFromHealth());
        magentaFieldActive = tag.m_128471_("MagentaFieldActive");
        pendingStageOneHitTeleport = tag.m_128471_("PendingStageOneHitTeleport");
        pendingCloneCast = tag.m_128471_("PendingCloneCast");
        pendingCondenseCast = tag.m_128471_("PendingCondenseCast");
        // An interrupted teleport telegraph is restarted rather than resumed.
        if (tag.m_128451_("TeleportTelegraphTicks") > 0) {
            pendingStageOneHitTeleport = true;
        }
        shieldTriggersUsed = tag.m_128451_("ShieldTriggersUsed");
        cloneCooldown = tag.m_128451_("CloneCooldown");
        finalStandTicks = tag.m_128451_("FinalStandTicks");
        finalStandUsed = tag.m_128471_("FinalStandUsed");
        finalStandDeathDelayTicks = tag.m_128451_("FinalStandDeathDelayTicks");
        f_19804_.m_135381_(DATA_STAGE_TWO_SKIN, tag.m_128471_("StageTwoSkin"));
        // This runs after the stage and pending flags are loaded, so stage two drops any stage-one
        // teleport, including one re-armed from an interrupted telegraph, and any queued clone
        // cast.
        if (f_19804_.m_135370_(DATA_STAGE) >= 2) {
            stageOneHitsSinceTeleport = 0;
            pendingStageOneHitTeleport = false;
            pendingCloneCast = false;
        }
        // Must follow the loads of currentSkill and magentaFieldActive: an unfinished final stand
        // restarts skill 6 for 40 ticks unless it is already running or the field is up.
        if (finalStandTicks > 0 && !magentaFieldActive && currentSkill != 6) {
            startSkill(6, 40, 0);
        }
        // Absent keys leave these UUIDs null, matching the save side that writes them only when
        // set.
        skillTargetId = tag.m_128403_("SkillTarget") ? tag.m_128342_("SkillTarget") : null;
        magentaFieldEntityId = tag.m_128403_("MagentaFieldEntity") ? tag.m_128342_("MagentaFieldEntity") : null;
        purpleFieldCenter = new Vec3(tag.m_128459_("PurpleFieldX"), tag.m_128459_("PurpleFieldY"), tag.m_128459_("PurpleFieldZ"));
        setReady(tag.m_128471_("Ready"));
        setFighting(tag.m_128471_("Fighting"));
        lilacOffered = tag.m_128471_("LilacOffered");
        // Only a fighting non-clone shows its bar after loading.
        if (isFighting() && !isClone()) {
            bossEvent.m_8321_(true);
        }
        // The orb UUID list is never saved, so a sequence that had fired no shots gets fresh orbs;
        // once any shot has fired, none are re-summoned.
        if (yellowLaserSequenceActive && yellowLaserShots == 0 && yellowLaserOrbs.isEmpty()) {
            summonYellowLaserOrbs();
        }
        // Synced data is rebuilt from the loaded skill instead of being saved; guarding mirrors
        // skill 2.
        f_19804_.m_135381_(DATA_ANIMATION, currentSkill);
        f_19804_.m_135381_(DATA_GUARDING, currentSkill == 2);
        f_19804_.m_135381_(DATA_SKILL_MOVING, false);
        updateMovementSpeedForStage();
        // Runs after the stage is set, since the cap depends on it.
        clampHealthToStageCap();
        updateBossBar();
    }

    private int inferStageFromHealth() {
        return m_21223_() <= 300.0 ? 2 : 1;
    }

    private int normalizeLoadedStage(CompoundTag tag) {
        return tag.m_128451_("Stage") >= 2 ? 2 : inferStageFromHealth();
    }

}
