// Stand-in for how a mob was spawned, written from the lilac_boss calls.
package net.minecraft.world.entity;

public enum MobSpawnType {
    SPAWN_EGG, MOB_SUMMONED, COMMAND
}
