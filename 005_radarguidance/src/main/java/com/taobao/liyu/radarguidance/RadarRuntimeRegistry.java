/*
 * Maps radar UUIDs to their live block entities so code holding only an ID can reach the radar;
 * find also evicts entries whose block entity has left its level.
 */
package com.taobao.liyu.radarguidance;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class RadarRuntimeRegistry {
    private static final Map<UUID, TargetRadarBlockEntity> RADARS = new ConcurrentHashMap<>();

    private RadarRuntimeRegistry() {
    }

    static void remember(TargetRadarBlockEntity radar) {
        if (radar.getLevel() == null || radar.isRemoved()) {
            return;
        }
        RADARS.put(radar.radarId(), radar);
    }

    static void forget(TargetRadarBlockEntity radar) {
        // The two-argument remove deletes only if the entry still points at this instance, so a
        // newer radar under the same UUID is kept.
        RADARS.remove(radar.radarId(), radar);
    }

    public static Optional<TargetRadarBlockEntity> find(UUID radarId) {
        var radar = RADARS.get(radarId);
        if (radar == null) {
            return Optional.empty();
        }
        // Drop stale entries whose block entity has been unloaded or removed
        if (radar.getLevel() == null || radar.isRemoved()) {
            RADARS.remove(radarId, radar);
            return Optional.empty();
        }
        return Optional.of(radar);
    }
}
