// Stand-in for Minecraft's MinecraftServer, written from the mods' calls: the integrated server with its
// levels (the overworld with flat ground, the nether, the end), its players and its commands. Each tick
// ticks every level, then posts ServerTickEvent.Post on the game bus.
package net.minecraft.server;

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

    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private int tickCount;

    public MinecraftServer() {
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, GROUND_TOP));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, null));
        levels.put(Level.END, new ServerLevel(this, Level.END, null));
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
}
