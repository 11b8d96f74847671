// Stand-in for Minecraft's tool tiers; written from the lilac_boss calls.
package net.minecraft.world.item;

public enum Tiers implements Tier {
    ;
}
