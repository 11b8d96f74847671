/*
 * Keeps the latest overlay payload for each radar on the client with an expiry tick, so targets
 * vanish once the server stops sending updates. accept stores or drops entries, tick advances the
 * local counter and prunes expired ones, and entries and targetPos read the result.
 */
package com.taobao.liyu.radarguidance.client;

import com.taobao.liyu.radarguidance.RadarOverlayPayload;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;

public final class ClientRadarOverlayCache {
    private static final int TTL_TICKS = 60;
    private static final Map<UUID, Entry> ENTRIES = new HashMap<>();
    private static int clientTick;

    private ClientRadarOverlayCache() {
    }

    public static void accept(RadarOverlayPayload payload) {
        if (!payload.active()) {
            ENTRIES.remove(payload.radarId());
            return;
        }
        // Each refresh moves expiry 60 ticks past now; received at tick 100, it expires at 160 and
        // is removed when tick reaches 161.
        ENTRIES.put(payload.radarId(), new Entry(payload, clientTick + TTL_TICKS));
    }

    public static Collection<Entry> entries() {
        // HashMap.values is a live view, so it changes with later accept and tick calls.
        return ENTRIES.values();
    }

    public static Optional<BlockPos> targetPos(UUID radarId) {
        var entry = ENTRIES.get(radarId);
        if (entry == null || !entry.payload().active()) {
            return Optional.empty();
        }
        return Optional.of(entry.payload().pos());
    }

    public static void tick() {
        clientTick++;
        // Entries that the server stopped refreshing expire after TTL_TICKS
        ENTRIES.entrySet().removeIf(entry -> entry.getValue().expireTick() < clientTick);
    }

    public record Entry(RadarOverlayPayload payload, int expireTick) {
    }
}
