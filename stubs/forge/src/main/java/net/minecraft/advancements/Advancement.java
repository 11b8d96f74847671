// Stand-in for a Minecraft advancement, written from the lilac_boss calls: its id and criteria (from
// data/<namespace>/advancements/<path>.json).
package net.minecraft.advancements;

import java.util.List;
import net.minecraft.resources.ResourceLocation;

public record Advancement(ResourceLocation id, List<String> criteria) {
}
