// Stand-in for Minecraft's item rarities, written from the lilac_boss calls.
package net.minecraft.world.item;

public enum Rarity {
    COMMON, UNCOMMON, RARE, EPIC
}
