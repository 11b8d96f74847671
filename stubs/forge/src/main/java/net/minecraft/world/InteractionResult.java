// Stand-in for the result of using an item or block; written from the lilac_boss calls.
package net.minecraft.world;

public enum InteractionResult {
    ;
}
