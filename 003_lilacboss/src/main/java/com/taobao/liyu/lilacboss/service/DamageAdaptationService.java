/*
 * Reduces damage to players wearing the adaptive necklace when they are hit repeatedly by the same
 * damage type or the same attacker type. onLivingHurt scales each hurt amount by the lower of two
 * per-player chain multipliers and then records the hit. adjustDirectSetHealth applies the same
 * scheme, under one shared key, to health drops passed to it. The HURT_IN_PROGRESS thread-local
 * links the two paths so a hit already scaled in onLivingHurt is not scaled again.
 */
package com.taobao.liyu.lilacboss.service;

import com.taobao.liyu.lilacboss.init.ModItems;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.CuriosApi;

@Mod.EventBusSubscriber(modid = "lilac_boss")
public final class DamageAdaptationService {
    /**
     * Each chained hit removes 20% of the damage, down to the floor. With MAX_CHAIN at 4, the
     * floor is reached exactly: 1 - 0.2 * 4 = 0.2.
     */
    private static final double STEP_REDUCTION = 0.20D;
    private static final double MIN_MULTIPLIER = 0.20D;
    private static final int RECOVERY_INTERVAL_TICKS = 200;
    private static final int MAX_CHAIN = 4;
    private static final String GENERIC_TRUE_DAMAGE_KEY = "lilacboss:generic_true_damage";

    /**
     * Keyed by player UUID; each inner map holds chains under "type:" keys, "source:" keys and the
     * generic key.
     */
    private static final Map<UUID, Map<String, HitChain>> TRACKERS = new ConcurrentHashMap<>();
    // Marks a player whose health change is already being handled by the hurt event
    private static final ThreadLocal<UUID> HURT_IN_PROGRESS = new ThreadLocal<>();

    private DamageAdaptationService() {}

    private static final class HitChain {
        int hits;
        long lastHitGameTime;
    }

    public static boolean hasNecklace(ServerPlayer player) {
        return CuriosApi.getCuriosInventory(player)
                .resolve()
                .map(handler -> handler.isEquipped(ModItems.ADAPTIVE_NECKLACE.get()))
                .orElse(false);
    }

    public static void clearTracker(ServerPlayer player) {
        TRACKERS.remove(player.m_20148_());
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || player.m_9236_().f_46443_) return;
        if (!hasNecklace(player)) return;

        DamageSource source = event.getSource();
        long now = player.m_9236_().m_46467_();
        Map<String, HitChain> chains = trackerOf(player);

        String typeKey = typeKey(source);
        String sourceKey = sourceKey(source);

        // Taking the minimum lets the longer chain win. A third zombie hit with a new damage type
        // gives min(1.0, 0.6) = 0.6.
        double multiplier = Math.min(
                multiplierFor(chains, typeKey, now),
                multiplierFor(chains, sourceKey, now)
        );

        // The guard is set even when the multiplier is 1.0. The next adjustDirectSetHealth call
        // for this player on this thread then passes its value through unchanged.
        HURT_IN_PROGRESS.set(player.m_20148_());
        event.setAmount((float) (event.getAmount() * multiplier));

        // Hits are recorded after the multiplier is read, so the first hit of a chain takes full
        // damage and the second is reduced to 0.8.
        registerHit(chains, typeKey, now);
        registerHit(chains, sourceKey, now);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void onLivingHurtFinal(LivingHurtEvent event) {
        // A cancelled or zeroed hurt causes no health change, so the guard is cleared here.
        // Otherwise it would suppress a later, unrelated adjustment.
        if (event.isCanceled() || event.getAmount() <= 0.0F) {
            clearHurtGuard(event.getEntity());
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void onLivingDamageFinal(LivingDamageEvent event) {
        if (event.isCanceled() || event.getAmount() <= 0.0F) {
            clearHurtGuard(event.getEntity());
        }
    }

    private static void clearHurtGuard(Entity entity) {
        UUID guard = HURT_IN_PROGRESS.get();
        if (guard != null && guard.equals(entity.m_20148_())) {
            HURT_IN_PROGRESS.remove();
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.START) {
            // The thread-local is cleared at any player's tick start, whichever player it names.
            HURT_IN_PROGRESS.remove();
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        TRACKERS.remove(event.getEntity().m_20148_());
    }

    public static float adjustDirectSetHealth(ServerPlayer player, float incomingHealth) {
        UUID guard = HURT_IN_PROGRESS.get();
        // A matching guard means this drop was already scaled in onLivingHurt. The guard is
        // consumed, so only one set-health call is skipped.
        if (guard != null && guard.equals(player.m_20148_())) {
            HURT_IN_PROGRESS.remove();
            return incomingHealth;
        }
        if (!hasNecklace(player)) return incomingHealth;

        float current = player.m_21223_();
        if (incomingHealth >= current) return incomingHealth;

        long now = player.m_9236_().m_46467_();
        Map<String, HitChain> chains = trackerOf(player);
        double multiplier = multiplierFor(chains, GENERIC_TRUE_DAMAGE_KEY, now);
        // Only the lost portion is scaled: current 20, incoming 10 and multiplier 0.6 give 20 - 10
        // * 0.6 = 14.
        float reduced = current - (current - incomingHealth) * (float) multiplier;
        registerHit(chains, GENERIC_TRUE_DAMAGE_KEY, now);
        return reduced;
    }

    private static Map<String, HitChain> trackerOf(ServerPlayer player) {
        return TRACKERS.computeIfAbsent(player.m_20148_(), id -> new HashMap<>());
    }

    private static String typeKey(DamageSource source) {
        return "type:" + source.m_19385_();
    }

    private static String sourceKey(DamageSource source) {
        // Uses the entity from m_7639_, falling back to m_7640_. With neither, the key is
        // "source:environment"; an entity type with no registry key gives "source:unknown".
        Entity attacker = source.m_7639_();
        if (attacker == null) attacker = source.m_7640_();
        if (attacker == null) return "source:environment";
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(attacker.m_6095_());
        return "source:" + (id != null ? id.toString() : "unknown");
    }

    // Chains decay by one hit per recovery interval since the last hit
    private static double multiplierFor(Map<String, HitChain> chains, String key, long now) {
        HitChain chain = chains.get(key);
        if (chain == null) return 1.0D;

        // Example: 3 hits, last hit at 1000 and now 1450 give 2 steps. That leaves 1 hit dated
        // 1400, so the spare 50 ticks still count toward the next step.
        long elapsed = now - chain.lastHitGameTime;
        if (elapsed >= RECOVERY_INTERVAL_TICKS) {
            long steps = elapsed / RECOVERY_INTERVAL_TICKS;
            chain.hits = (int) Math.max(0L, chain.hits - steps);
            chain.lastHitGameTime += steps * RECOVERY_INTERVAL_TICKS;
            if (chain.hits <= 0) {
                chains.remove(key);
                return 1.0D;
            }
        }
        return Math.max(MIN_MULTIPLIER, 1.0D - STEP_REDUCTION * chain.hits);
    }

    private static void registerHit(Map<String, HitChain> chains, String key, long now) {
        HitChain chain = chains.computeIfAbsent(key, ignored -> new HitChain());
        // The cap keeps hits at 4, matching the 0.2 floor, and each hit restarts the decay clock.
        chain.hits = Math.min(chain.hits + 1, MAX_CHAIN);
        chain.lastHitGameTime = now;
    }
}
