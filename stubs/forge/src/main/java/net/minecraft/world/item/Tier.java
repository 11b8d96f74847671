// Stand-in for a tool tier; written from the lilac_boss calls.
package net.minecraft.world.item;

public interface Tier {
}
