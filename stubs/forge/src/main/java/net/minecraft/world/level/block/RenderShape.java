// Stand-in for how a block renders, written from the lilac_boss calls.
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE, MODEL
}
