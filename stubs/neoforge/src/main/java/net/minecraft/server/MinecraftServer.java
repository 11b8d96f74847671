// Stand-in for Minecraft's MinecraftServer, written from the mods' calls: the integrated server with its
// levels (the overworld with flat ground, the nether, the end), its players and its commands, playing the
// world in a folder. Each tick ticks every level, then posts ServerTickEvent.Post on the game bus.
// Saving writes each level's changed saved data and its placed blocks into the world folder, where the
// next server of that folder reads them.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    /** The top of the overworld's flat ground. */
    private static final int GROUND_TOP = -61;

    private final Path worldFolder;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private int tickCount;

    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder;
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, GROUND_TOP, dataFolder(Level.OVERWORLD)));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, null, dataFolder(Level.NETHER)));
        levels.put(Level.END, new ServerLevel(this, Level.END, null, dataFolder(Level.END)));
    }

    /** The overworld's data lies in the world folder's data/, another dimension's under dimensions/<namespace>/<path>/. */
    private Path dataFolder(ResourceKey<Level> dimension) {
        Path folder = worldFolder;
        if (dimension != Level.OVERWORLD) {
            folder = folder.resolve("dimensions").resolve(dimension.location().getNamespace()).resolve(dimension.location().getPath());
        }
        return folder.resolve("data");
    }

    public Path getWorldFolder() {
        return worldFolder;
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public int getTickCount() {
        return tickCount;
    }

    public void tickServer() {
        tickCount++;
        for (ServerLevel level : levels.values()) {
            level.tick();
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    /** Writes every level's changed saved data and its chunks to the world folder. */
    public void saveEverything() {
        for (ServerLevel level : levels.values()) {
            level.getDataStorage().save();
            level.saveChunks();
        }
    }
}
