// Stand-in for Minecraft's heightmap types, written from the lilac_boss calls.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types { MOTION_BLOCKING_NO_LEAVES }
}
