// Stand-in for Minecraft's ServerLevel, written from the mods' calls: a level of the integrated server,
// with its players and its saved data (in the world folder). Its chunks in play are those within the
// server's view distance of a player in it.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;


import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Integer groundTop, Path dataFolder) {
        super(dimension, false, groundTop);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataFolder);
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

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (entity instanceof ServerPlayer player) {
                players.add(player);
            }
        }
        return players;
    }

    @Override
    protected boolean isChunkLoaded(int x, int z) {
        int viewDistance = server.getPlayerList().getViewDistance();
        for (ServerPlayer player : players()) {
            ChunkPos at = player.chunkPosition();
            if (Math.abs(at.x - x) <= viewDistance && Math.abs(at.z - z) <= viewDistance) {
                return true;
            }
        }
        return false;
    }
}
