/*
 * Freezes non-player living entities on the server for a set number of ticks, then puts back each
 * mob's earlier no-AI flag. freeze() records an entry in a shared UUID-keyed map, and the Forge
 * tick handler holds the entity still each tick, counts the entry down and restores it at zero, on
 * death, or when the entity is not in a server level. The pre-freeze flag is also written to the
 * mob's persistent data. A tick, join or leave that finds no map entry can therefore still undo a
 * freeze that outlived the map. Attacks caused by a frozen entity are cancelled.
 */
package com.taobao.liyu.lilacboss.util;

import com.taobao.liyu.lilacboss.service.FrostSwordRules;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "lilac_boss", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class FrostFreezeTracker {
    private static final String ORIGINAL_NO_AI_TAG = "FlowerAccessoryFrostOriginalNoAi";
    /**
     * Shared by every handler; an entry exists only between freeze() and its removal by expiry,
     * death, leaving the level or a non-server level.
     */
    private static final Map<UUID, FreezeData> FROZEN = new ConcurrentHashMap<>();

    private FrostFreezeTracker() {
    }

    /**
     * Does nothing on the client, for players or for ticks <= 0. Re-freezing a tracked entity
     * keeps the longer time: with 40 left, freeze(20) stays at 40 and freeze(60) becomes 60.
     */
    public static void freeze(LivingEntity entity, int ticks) {
        if (entity.m_9236_().f_46443_ || entity instanceof Player || ticks <= 0) {
            return;
        }
        FreezeData current = FROZEN.get(entity.m_20148_());
        if (current != null) {
            current.ticksLeft = Math.max(current.ticksLeft, ticks);
            applyNoAi(entity, true);
            entity.m_20256_(Vec3.f_82478_);
            return;
        }

        // The flag must be read before AI is switched off, or the saved original would always be
        // true.
        boolean originalNoAi = rememberAndApplyNoAi(entity);
        entity.m_20256_(Vec3.f_82478_);
        FROZEN.put(entity.m_20148_(), new FreezeData(ticks, originalNoAi));
    }

    public static boolean isFrozen(UUID uuid) {
        return FROZEN.containsKey(uuid);
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_) {
            return;
        }

        FreezeData data = FROZEN.get(entity.m_20148_());
        if (data == null) {
            restoreLeakedFreezeState(entity);
            return;
        }

        // An entity that is dead or not in a server level is released at once instead of being
        // counted down.
        if (!(entity.m_9236_() instanceof ServerLevel level) || !entity.m_6084_()) {
            FROZEN.remove(entity.m_20148_());
            restore(entity, data);
            return;
        }

        applyNoAi(entity, true);
        entity.m_20256_(Vec3.f_82478_);
        entity.f_19789_ = 0.0F;
        // Reapplied every tick with a two-tick duration and amplifier 255, so the effect lapses
        // soon after the hold stops; restore also removes it outright.
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 2, 255, false, false, false));
        if (FrostSwordRules.shouldSpawnFreezeParticles(data.ticksLeft)) {
            level.m_8767_(
                    ParticleTypes.f_175821_,
                    entity.m_20185_(),
                    entity.m_20186_() + entity.m_20206_() * 0.78,
                    entity.m_20189_(),
                    FrostSwordRules.FREEZE_PARTICLE_COUNT,
                    entity.m_20205_() * 0.55,
                    entity.m_20206_() * 0.45,
                    entity.m_20205_() * 0.55,
                    0.025
            );
        }


        // Counts down after the tick's hold is applied. freeze(entity, 3) gives 3, 2 and 1 held
        // ticks; on the third tick the count reaches 0 and the entity is released.
        data.ticksLeft--;
        if (data.ticksLeft <= 0) {
            FROZEN.remove(entity.m_20148_());
            restore(entity, data);
        }
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().f_46443_ || !(event.getEntity() instanceof LivingEntity entity)) {
            return;
        }
        boolean tracked = FROZEN.containsKey(entity.m_20148_());
        boolean hasRestoreTag = hasRestoreTag(entity);
        // Whether a leftover saved flag is undone on join depends on both the map entry and the
        // tag, as FrostSwordRules decides.
        if (FrostSwordRules.shouldRestoreLeakedFreezeState(tracked, hasRestoreTag)) {
            restoreLeakedFreezeState(entity);
        }
    }

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        // Only cancelable attacks on the server are considered.
        if (!event.isCancelable() || event.getEntity().m_9236_().f_46443_) {
            return;
        }

        Entity attacker = event.getSource().m_7639_();
        Entity direct = event.getSource().m_7640_();
        // Checks both the causing entity and the direct entity, so a frozen mob's projectile is
        // blocked as well as its melee hit.
        if (isFrozenEntity(attacker) || isFrozenEntity(direct)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onEntityLeaveLevel(EntityLeaveLevelEvent event) {
        if (event.getLevel().f_46443_ || !(event.getEntity() instanceof LivingEntity entity)) {
            return;
        }
        // remove() both drops the entry and returns the saved original, so restore uses the flag
        // captured at freeze time.
        FreezeData data = FROZEN.remove(entity.m_20148_());
        if (data != null) {
            restore(entity, data);
        } else {
            restoreLeakedFreezeState(entity);
        }
    }

    private static boolean isFrozenEntity(Entity entity) {
        return entity != null && !entity.m_9236_().f_46443_ && FROZEN.containsKey(entity.m_20148_());
    }

    /**
     * If a saved tag from an earlier freeze is still present, that value is reused instead of the
     * current flag, which may already be true from that freeze. Non-mobs get no tag and report
     * false; they are held only by zeroed velocity and the effect.
     */
    private static boolean rememberAndApplyNoAi(LivingEntity entity) {
        if (entity instanceof Mob mob) {
            CompoundTag data = mob.getPersistentData();
            boolean originalNoAi;
            // 1 is the NBT byte tag type, which booleans are stored as
            if (data.m_128425_(ORIGINAL_NO_AI_TAG, 1)) {
                originalNoAi = data.m_128471_(ORIGINAL_NO_AI_TAG);
            } else {
                originalNoAi = mob.m_21525_();
                data.m_128379_(ORIGINAL_NO_AI_TAG, originalNoAi);
            }
            mob.m_21557_(true);
            return originalNoAi;
        }
        return false;
    }

    /**
     * With true, it also makes three more calls on the mob, so any change to that state while
     * frozen is reset on each tick.
     */
    private static void applyNoAi(LivingEntity entity, boolean noAi) {
        if (entity instanceof Mob mob) {
            mob.m_21557_(noAi);
            if (noAi) {
                mob.m_21573_().m_26573_();
                mob.m_6710_(null);
                mob.m_21561_(false);
            }
        }
    }

    /**
     * Clears the tag so that later join, leave or tick handlers do not restore a second time.
     */
    private static void restore(LivingEntity entity, FreezeData data) {
        if (entity instanceof Mob mob) {
            mob.m_21557_(data.originalNoAi);
            mob.getPersistentData().m_128473_(ORIGINAL_NO_AI_TAG);
        }
        entity.m_21195_(MobEffects.f_19597_);
    }

    /**
     * Covers mobs that carry the tag but have no map entry; the tag is the only record of their
     * earlier flag.
     */
    private static void restoreLeakedFreezeState(LivingEntity entity) {
        if (!(entity instanceof Mob mob)) {
            return;
        }
        CompoundTag data = mob.getPersistentData();
        if (!data.m_128425_(ORIGINAL_NO_AI_TAG, 1)) {
            return;
        }
        mob.m_21557_(data.m_128471_(ORIGINAL_NO_AI_TAG));
        data.m_128473_(ORIGINAL_NO_AI_TAG);
        entity.m_21195_(MobEffects.f_19597_);
    }

    private static boolean hasRestoreTag(LivingEntity entity) {
        return entity instanceof Mob mob && mob.getPersistentData().m_128425_(ORIGINAL_NO_AI_TAG, 1);
    }

    /**
     * ticksLeft is changed only by freeze() and the tick handler; originalNoAi is fixed for the
     * life of the entry.
     */
    private static final class FreezeData {
        private int ticksLeft;
        private final boolean originalNoAi;

        private FreezeData(int ticksLeft, boolean originalNoAi) {
            this.ticksLeft = ticksLeft;
            this.originalNoAi = originalNoAi;
        }
    }
}
