// Stand-in for Minecraft's text colours and styles; written from the lilac_boss calls.
package net.minecraft;

public enum ChatFormatting {
    ;
}
