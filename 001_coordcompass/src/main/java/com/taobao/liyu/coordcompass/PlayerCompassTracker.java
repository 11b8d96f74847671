/*
 * Binds compasses to players and, every few server ticks, tells each online player where the
 * players their compasses track currently are. A tracked player is identified by the UUID stored
 * on the compass. Each pass scans the owner's main inventory and offhand lists, removes duplicate
 * target UUIDs, and sends one payload per target. When the target is not on the server, the
 * payload is marked offline and carries a placeholder position.
 */
package com.taobao.liyu.coordcompass;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemLore;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public final class PlayerCompassTracker {
    /**
     * At the standard 20 ticks per second, an interval of 5 ticks gives about four updates per
     * second.
     */
    private static final int UPDATE_INTERVAL = 5;

    private PlayerCompassTracker() {
    }

    /**
     * The target's name is copied into the data, the custom name and the lore at bind time, so
     * they do not change if that player is later known by another name.
     */
    public static void bindToPlayer(ItemStack compass, ServerPlayer target) {
        CoordinateCompassData.bindPlayerTarget(compass, target.getUUID(), target.getGameProfile().getName());
        compass.set(DataComponents.CUSTOM_NAME, Component.translatable(
                "item.coordinate_compass.player_compass",
                target.getGameProfile().getName()
        ));
        compass.set(DataComponents.LORE, new ItemLore(List.of(
                Component.translatable("lore.coordinate_compass.player", target.getGameProfile().getName())
        )));
    }

    public static Optional<String> trackedPlayerName(ItemStack compass) {
        return CoordinateCompassData.trackedPlayerName(compass);
    }

    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        // Passes run only when the tick count is a multiple of 5, for example ticks 0, 5 and 10.
        if (server.getTickCount() % UPDATE_INTERVAL != 0) {
            return;
        }

        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            syncTrackedTargets(server, player);
        }
    }

    private static void syncTrackedTargets(MinecraftServer server, ServerPlayer owner) {
        // Using a set means two compasses tracking the same player send only one payload per pass.
        Set<UUID> targetIds = new HashSet<>();
        collectTrackedTargets(owner.getInventory().items, targetIds);
        collectTrackedTargets(owner.getInventory().offhand, targetIds);

        for (UUID targetId : targetIds) {
            // getPlayer returns null when the target is offline, which payloadFor turns into an
            // offline payload.
            ServerPlayer target = server.getPlayerList().getPlayer(targetId);
            PacketDistributor.sendToPlayer(owner, payloadFor(targetId, target));
        }
    }

    private static void collectTrackedTargets(List<ItemStack> stacks, Set<UUID> targetIds) {
        for (ItemStack stack : stacks) {
            CoordinateCompassData.trackedPlayerUuid(stack).ifPresent(targetIds::add);
        }
    }

    private static PlayerCompassTargetPayload payloadFor(UUID targetId, ServerPlayer target) {
        // An offline target gets the overworld id and the origin as placeholders with online set
        // to false, so a receiver must check online before using the position.
        if (target == null) {
            return new PlayerCompassTargetPayload(
                    targetId,
                    false,
                    ResourceLocation.withDefaultNamespace("overworld"),
                    BlockPos.ZERO
            );
        }

        // immutable() copies the entity's position, so the payload holds a fixed snapshot.
        return new PlayerCompassTargetPayload(
                targetId,
                true,
                target.level().dimension().location(),
                target.blockPosition().immutable()
        );
    }
}
