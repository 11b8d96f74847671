// Stand-in for Forge's physical sides, written from the lilac_boss calls.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
