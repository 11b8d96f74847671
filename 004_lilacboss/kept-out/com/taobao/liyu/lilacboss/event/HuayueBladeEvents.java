/*
 * Makes a player guarding with a Huayue blade immune to harm. Attacks are cancelled before they
 * land, and any health lost between ticks is put back. Both handlers share isGuarding, and the
 * tick handler keeps each player's last health in a static map keyed by UUID. It drops that entry
 * once guarding stops.
 */
package com.taobao.liyu.lilacboss.event;

import com.taobao.liyu.lilacboss.items.HuayueBladeItem;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "lilac_boss", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HuayueBladeEvents {
    private static final Map<UUID, Float> LAST_HEALTH = new HashMap<>();

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }
        if (!isGuarding(player)) {
            return;
        }

        // Every attack on a guarding player is cancelled; the sound plays only on the server side.
        event.setCanceled(true);
        if (!player.m_9236_().f_46443_) {
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12346_, SoundSource.PLAYERS, 1.0F, 1.0F);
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

        if (!isGuarding(player)) {
            LAST_HEALTH.remove(player.m_20148_());
            return;
        }

        // Restore any health lost while guarding
        Float last = LAST_HEALTH.get(player.m_20148_());
        // Example: guarding at 20 health, something lowers it to 14, so the next end-of-tick sets
        // it back to 20. The first guarded tick has no entry and only records, and heals raise the
        // stored value.
        if (last != null && player.m_21223_() < last) {
            player.m_21153_(last);
        }
        LAST_HEALTH.put(player.m_20148_(), player.m_21223_());
    }

    private static boolean isGuarding(Player player) {
        return player.m_6117_() && player.m_21211_().m_41720_() instanceof HuayueBladeItem;
    }
}
