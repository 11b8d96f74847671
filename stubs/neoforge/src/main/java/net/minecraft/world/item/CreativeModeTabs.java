// Stand-in for Minecraft's CreativeModeTabs, written from the mods' calls: the keys of the vanilla
// creative tabs that the mods add items to. all() lists them for the host, which builds each tab's
// contents.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    private static final List<ResourceKey<CreativeModeTab>> ALL = new ArrayList<>();
    public static final ResourceKey<CreativeModeTab> FUNCTIONAL_BLOCKS = tab("functional_blocks");
    public static final ResourceKey<CreativeModeTab> TOOLS_AND_UTILITIES = tab("tools_and_utilities");

    private CreativeModeTabs() {
    }

    private static ResourceKey<CreativeModeTab> tab(String name) {
        ResourceKey<CreativeModeTab> key = ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.withDefaultNamespace(name));
        ALL.add(key);
        return key;
    }

    public static List<ResourceKey<CreativeModeTab>> all() {
        return List.copyOf(ALL);
    }
}
