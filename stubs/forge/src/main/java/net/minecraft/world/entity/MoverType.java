// Stand-in for what moves an entity, written from the lilac_boss calls.
package net.minecraft.world.entity;

public enum MoverType {
    SELF
}
