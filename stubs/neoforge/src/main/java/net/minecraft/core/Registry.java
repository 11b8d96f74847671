// Stand-in for Minecraft's Registry, written from the mods' calls: only the type that registry keys
// (Registries.DIMENSION) name.
package net.minecraft.core;

public interface Registry<T> {
}
