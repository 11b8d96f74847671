// Stand-in for Minecraft's hands, written from the lilac_boss calls.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
