// Stand-in for Minecraft's mob categories, written from the lilac_boss calls.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, CREATURE, MISC
}
