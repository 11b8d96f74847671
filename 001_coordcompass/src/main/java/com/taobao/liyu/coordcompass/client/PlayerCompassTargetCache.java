/*
 * Holds the last known position of each tracked player on the client, keyed by UUID. accept()
 * stores the dimension and position from a payload, stamped with the level's game time, or removes
 * the entry when the payload marks the player offline. getFreshTarget() returns the position only
 * while it is at most 40 ticks old and evicts stale entries when they are read.
 */
package com.taobao.liyu.coordcompass.client;

import com.taobao.liyu.coordcompass.PlayerCompassTargetPayload;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public final class PlayerCompassTargetCache {
    /**
     * An entry stamped at tick 1000 is still returned at 1040 and is removed at 1041.
     */
    private static final long TARGET_TTL_TICKS = 40;
    private static final Map<UUID, CachedTarget> TARGETS = new HashMap<>();

    private PlayerCompassTargetCache() {
    }

    public static void accept(PlayerCompassTargetPayload payload) {
        if (!payload.online()) {
            TARGETS.remove(payload.targetId());
            return;
        }

        // Without a loaded level the stamp is 0, so any later read at a game time above 40 treats
        // the entry as stale.
        long gameTime = 0;
        if (Minecraft.getInstance().level != null) {
            gameTime = Minecraft.getInstance().level.getGameTime();
        }
        ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION, payload.dimension());
        TARGETS.put(payload.targetId(), new CachedTarget(GlobalPos.of(dimension, payload.pos()), gameTime));
    }

    public static Optional<GlobalPos> getFreshTarget(UUID targetId, long gameTime) {
        CachedTarget target = TARGETS.get(targetId);
        if (target == null) {
            return Optional.empty();
        }

        if (gameTime - target.updatedAt() > TARGET_TTL_TICKS) {
            TARGETS.remove(targetId);
            return Optional.empty();
        }

        return Optional.of(target.pos());
    }

    private record CachedTarget(GlobalPos pos, long updatedAt) {
    }
}
