// Stand-in for the integrated server, written from the lilac_boss calls: its world folder, overworld, players and
// advancements; one tick ticks the overworld; the world is saved and loaded with its entities.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private final Path worldDir;
    private final ServerLevel overworld = new ServerLevel(this);
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final List<ServerPlayer> players = new ArrayList<>();

    public MinecraftServer(Path worldDir) { this.worldDir = worldDir; }

    public Path m_129843_(LevelResource resource) { return worldDir.resolve(resource.path()).normalize(); }
    public ServerAdvancementManager m_129889_() { return advancements; }
    public ServerLevel overworld() { return overworld; }
    public List<ServerPlayer> players() { return players; }
    public void tick() { overworld.tick(); }
    /** Saves the world: the overworld's entities go to entities.dat in the world folder. */
    public void save() { overworld.saveEntities(worldDir.resolve("entities.dat")); }
    /** Loads the world save, if there is one; returns how many entities came back. */
    public int load() { return overworld.loadEntities(worldDir.resolve("entities.dat")); }
}
