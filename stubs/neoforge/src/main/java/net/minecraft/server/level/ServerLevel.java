// Stand-in for Minecraft's ServerLevel, written from the mods' calls: a level of the integrated server.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Integer groundTop) {
        super(dimension, false, groundTop);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** The entity in this level with that id, or null. */
    public Entity getEntity(UUID id) {
        for (Entity entity : getAllEntities()) {
            if (entity.getUUID().equals(id)) {
                return entity;
            }
        }
        return null;
    }

    /** Where players join: on the ground at 0 0, or at height 64 in a level without ground. */
    public BlockPos getSharedSpawnPos() {
        return new BlockPos(0, groundTop == null ? 64 : groundTop + 1, 0);
    }
}
