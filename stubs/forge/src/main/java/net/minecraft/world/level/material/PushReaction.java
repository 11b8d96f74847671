// Stand-in for how pistons push a block or entity, written from the lilac_boss calls.
package net.minecraft.world.level.material;

public enum PushReaction {
    NORMAL, BLOCK, IGNORE
}
