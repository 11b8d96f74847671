// Stand-in for Minecraft's text colours, written from the lilac_boss calls.
package net.minecraft;

public enum ChatFormatting {
    DARK_GREEN, DARK_RED, GOLD, GRAY, GREEN, AQUA, LIGHT_PURPLE
}
