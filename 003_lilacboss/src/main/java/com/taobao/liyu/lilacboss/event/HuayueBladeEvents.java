/*
 * While a player is guarding, meaning actively using a HuayueBladeItem, the player's incoming
 * attacks are cancelled and a sound plays, unless the damage source is in the damage-type tag that
 * both damage handlers check. As a second layer, each server tick records a guarding player's
 * health in LAST_HEALTH and restores it if it fell since the last tick. Damage in that tag removes
 * the record, so the next tick does not undo it. Leaving guard, dying or logging out also drops
 * the record.
 */
package com.taobao.liyu.lilacboss.event;

import com.taobao.liyu.lilacboss.items.HuayueBladeItem;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "lilac_boss", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HuayueBladeEvents {
    /**
     * Health at the end of the previous tick, keyed by player UUID; a missing entry means the next
     * tick restores nothing.
     */
    private static final Map<UUID, Float> LAST_HEALTH = new HashMap<>();

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }
        if (!isGuarding(player)) {
            return;
        }
        if (event.getSource().m_269533_(DamageTypeTags.f_268738_)) {
            return;
        }

        event.setCanceled(true);
        // The attack is cancelled on both sides, but the sound comes only from the server, where a
        // null player broadcasts it to nearby clients.
        if (!player.m_9236_().f_46443_) {
            player.m_9236_().m_6263_(
                    null,
                    player.m_20185_(),
                    player.m_20186_(),
                    player.m_20189_(),
                    SoundEvents.f_12346_,
                    SoundSource.PLAYERS,
                    1.0F,
                    1.0F);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Player player = event.player;
        if (player.m_9236_().f_46443_) {
            return;
        }
        if (player.m_6084_() && isGuarding(player)) {
            Float last = LAST_HEALTH.get(player.m_20148_());
            // A drop since the last tick is undone, catching losses that got past the cancelled
            // attack; for example, 20 recorded and 14 now sets health back to 20. Gains are kept
            // because the new value is stored afterwards.
            if (last != null && player.m_21223_() < last) {
                player.m_21153_(last);
            }
            LAST_HEALTH.put(player.m_20148_(), player.m_21223_());
        } else {
            // Dropping the record keeps a later guard from restoring health from before it began.
            LAST_HEALTH.remove(player.m_20148_());
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingDamage(LivingDamageEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }
        if (player.m_9236_().f_46443_) {
            return;
        }
        // This runs at LOWEST priority; without the removal, the next tick would restore health
        // lost to damage in this tag.
        if (event.getSource().m_269533_(DamageTypeTags.f_268738_)) {
            LAST_HEALTH.remove(player.m_20148_());
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        LAST_HEALTH.remove(event.getEntity().m_20148_());
    }

    /**
     * Guarding requires an active item use whose used stack is a HuayueBladeItem; merely holding
     * the blade is not enough.
     */
    private static boolean isGuarding(Player player) {
        if (!player.m_6117_()) {
            return false;
        }
        return player.m_21211_().m_41720_() instanceof HuayueBladeItem;
    }
}
