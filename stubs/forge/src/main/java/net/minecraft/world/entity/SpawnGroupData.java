// Stand-in for data shared by a spawn group, written from the lilac_boss calls.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
