/*
 * Freezes non-player living entities on the server for a timed FROST_FREEZE effect and holds mobs
 * in a NoAI state while that effect lasts. freeze saves a mob's earlier NoAI flag in persistent
 * data under ORIGINAL_NO_AI_TAG, and the Forge event handlers reapply the flag on each tick while
 * the effect is active. They also cancel attacks caused by a frozen entity and put the saved flag
 * back once the effect is gone. That tag is the state these paths share: it is written only when
 * absent and removed on restore.
 */
package com.taobao.liyu.lilacboss.util;

import com.taobao.liyu.lilacboss.init.ModEffects;
import com.taobao.liyu.lilacboss.service.FrostSwordRules;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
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

    // Persistent-data key holding the mob's NoAI flag from before it was frozen
    private static final String ORIGINAL_NO_AI_TAG = "FlowerAccessoryFrostOriginalNoAi";

    private FrostFreezeTracker() {
    }

    /**
     * Skips clients, players and zero or negative durations. rememberAndApplyNoAi runs before the
     * duration check, so the mob is flagged even when an existing freeze is kept. The effect is
     * replaced only by a longer one: with 100 ticks left, a 60-tick call keeps the current effect,
     * while a 140-tick call replaces it.
     */
    public static void freeze(LivingEntity entity, int durationTicks) {
        if (entity.m_9236_().f_46443_ || entity instanceof Player || durationTicks <= 0) {
            return;
        }
        if (isFreezeImmune(entity)) {
            return;
        }

        rememberAndApplyNoAi(entity);
        entity.m_20256_(Vec3.f_82478_);

        MobEffect freezeEffect = ModEffects.FROST_FREEZE.get();
        MobEffectInstance currentEffect = entity.m_21124_(freezeEffect);
        if (currentEffect != null && currentEffect.m_19557_() >= durationTicks) {
            return;
        }

        entity.m_147215_(new MobEffectInstance(freezeEffect, durationTicks, 0, false, false, true), null);
    }

    /**
     * Immunity covers the EnderDragon class plus any entity type in the FROST_FREEZE_IMMUNE tag,
     * so the tag's data can add types without code.
     */
    public static boolean isFreezeImmune(LivingEntity entity) {
        return entity instanceof EnderDragon || entity.m_6095_().m_204039_(ModEntityTypeTags.FROST_FREEZE_IMMUNE);
    }

    /**
     * Accepts null, which onLivingAttack passes for non-living sources, and answers false on the
     * client.
     */
    public static boolean isFrozen(LivingEntity entity) {
        return entity != null && !entity.m_9236_().f_46443_
                && entity.m_21124_(ModEffects.FROST_FREEZE.get()) != null;
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_) {
            return;
        }

        MobEffectInstance freezeEffect = entity.m_21124_(ModEffects.FROST_FREEZE.get());
        if (freezeEffect != null && entity instanceof Mob mob) {
            applyNoAi(mob, true);
            entity.m_20256_(Vec3.f_82478_);
            entity.f_19789_ = 0.0F;
            if (entity.m_9236_() instanceof ServerLevel serverLevel
                    && FrostSwordRules.shouldSpawnFreezeParticles(freezeEffect.m_19557_())) {
                serverLevel.m_8767_(ParticleTypes.f_175821_,
                        entity.m_20185_(),
                        entity.m_20186_() + entity.m_20206_() * 0.78D,
                        entity.m_20189_(),
                        FrostSwordRules.FREEZE_PARTICLE_COUNT,
                        entity.m_20205_() * 0.55D,
                        entity.m_20206_() * 0.45D,
                        entity.m_20205_() * 0.55D,
                        0.025D);
            }
            return;
        }

        // Restoring on each effect-free tick is what ends the freeze once the effect expires; for
        // mobs that were never frozen, the tag check makes it a no-op.
        if (freezeEffect == null) {
            restoreLeakedFreezeState(entity);
        }
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().f_46443_ || !(event.getEntity() instanceof LivingEntity entity)) {
            return;
        }

        boolean frozenByEffect = entity.m_21124_(ModEffects.FROST_FREEZE.get()) != null;
        // On joining a level, FrostSwordRules decides from the effect's presence and the saved tag
        // whether to put the flag back.
        if (FrostSwordRules.shouldRestoreLeakedFreezeState(frozenByEffect, hasRestoreTag(entity))) {
            restoreLeakedFreezeState(entity);
        }
    }

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        // Either the causing entity or the direct entity being frozen cancels the attack.
        if (!event.isCancelable() || event.getEntity().m_9236_().f_46443_) {
            return;
        }

        Entity source = event.getSource().m_7639_();
        Entity directSource = event.getSource().m_7640_();
        if (isFrozen(source instanceof LivingEntity living ? living : null)
                || isFrozen(directSource instanceof LivingEntity directLiving ? directLiving : null)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onEntityLeaveLevel(EntityLeaveLevelEvent event) {
        if (event.getLevel().f_46443_ || !(event.getEntity() instanceof LivingEntity entity)) {
            return;
        }
        // An entity that leaves while still frozen keeps its tag, so the join or tick handlers can
        // restore the flag later.
        if (entity.m_21124_(ModEffects.FROST_FREEZE.get()) != null) {
            return;
        }
        restoreLeakedFreezeState(entity);
    }

    private static void rememberAndApplyNoAi(LivingEntity entity) {
        if (entity instanceof Mob mob) {
            CompoundTag data = mob.getPersistentData();
            // Writing only when the tag is absent keeps a refreeze from recording the true value
            // this method set earlier in place of the pre-freeze flag.
            if (!data.m_128425_(ORIGINAL_NO_AI_TAG, 1)) {
                data.m_128379_(ORIGINAL_NO_AI_TAG, mob.m_21525_());
            }
            mob.m_21557_(true);
        }
    }

    private static void applyNoAi(Mob mob, boolean noAi) {
        mob.m_21557_(noAi);
        if (noAi) {
            mob.m_21573_().m_26573_();
            mob.m_6710_(null);
            mob.m_21561_(false);
        }
    }

    /**
     * Removing the tag after restoring makes a repeat call do nothing.
     */
    private static void restoreLeakedFreezeState(LivingEntity entity) {
        if (entity instanceof Mob mob) {
            CompoundTag data = mob.getPersistentData();
            if (data.m_128425_(ORIGINAL_NO_AI_TAG, 1)) {
                mob.m_21557_(data.m_128471_(ORIGINAL_NO_AI_TAG));
                data.m_128473_(ORIGINAL_NO_AI_TAG);
            }
        }
    }

    private static boolean hasRestoreTag(LivingEntity entity) {
        return entity instanceof Mob mob && mob.getPersistentData().m_128425_(ORIGINAL_NO_AI_TAG, 1);
    }
}
