// Stand-in for Minecraft's Direction, written from the mods' calls: the six faces of a block.
package net.minecraft.core;

public enum Direction {
    DOWN,
    UP,
    NORTH,
    SOUTH,
    WEST,
    EAST
}
