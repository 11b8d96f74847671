// Stand-in for a block that grows with bone meal; written from the lilac_boss calls.
package net.minecraft.world.level.block;

public interface BonemealableBlock {
}
