// Stand-in for FML's Dist, written from the mods' calls: which side of the game this process plays.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
