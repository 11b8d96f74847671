// Stand-in for Minecraft's HolderLookup, written from the mods' calls: Provider is the access to the
// game's registries that saving and loading data is given; the mods' saved data only passes it on.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
