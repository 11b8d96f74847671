// Stand-in for Minecraft's game modes, written from the lilac_boss calls (creative and spectator players).
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
}
