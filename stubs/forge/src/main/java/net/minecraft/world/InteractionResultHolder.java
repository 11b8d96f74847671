// Stand-in for an interaction result with a value; written from the lilac_boss calls.
package net.minecraft.world;

public class InteractionResultHolder<T> {
}
