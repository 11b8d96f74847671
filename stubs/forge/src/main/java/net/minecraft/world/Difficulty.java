// Stand-in for Minecraft's difficulties, written from the lilac_boss calls.
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD
}
