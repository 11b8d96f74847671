// Stand-in for Minecraft's LodestoneTracker, written from the mods' calls: the position a compass points
// to, and whether a lodestone must stand there.
package net.minecraft.world.item.component;

import java.util.Optional;

import net.minecraft.core.GlobalPos;

public record LodestoneTracker(Optional<GlobalPos> target, boolean tracked) {
}
