// Stand-in for Minecraft's BuiltInRegistries, written from the host's needs: the game's registries, one
// per registry key, in the order they were made (the host posts their registration in that order: blocks,
// then items, block entity types and menus). Vanilla objects register themselves when Blocks, Items and
// BlockEntityType load.
package net.minecraft.core.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BuiltInRegistries {
    private static final Map<ResourceKey<?>, Registry<?>> REGISTRIES = new LinkedHashMap<>();
    public static final Registry<Block> BLOCK = registry(Registries.BLOCK);
    public static final Registry<Item> ITEM = registry(Registries.ITEM);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = registry(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<MenuType<?>> MENU = registry(Registries.MENU);

    private BuiltInRegistries() {
    }

    /** The registry of that key, made on first use. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> Registry<T> registry(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) REGISTRIES.computeIfAbsent(key, k -> new Registry<>(key));
    }

    public static synchronized List<Registry<?>> all() {
        return new ArrayList<>(REGISTRIES.values());
    }
}
