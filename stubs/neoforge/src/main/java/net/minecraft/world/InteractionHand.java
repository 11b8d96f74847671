// Stand-in for Minecraft's InteractionHand, written from the mods' calls: a player's two hands.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
