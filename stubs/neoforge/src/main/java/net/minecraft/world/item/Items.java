// Stand-in for Minecraft's Items, written from the mods' calls: the vanilla items they name.
package net.minecraft.world.item;

public final class Items {
    public static final Item COMPASS = register("minecraft:compass", new Item(new Item.Properties()));

    private Items() {
    }

    private static Item register(String name, Item item) {
        item.name = name;
        return item;
    }
}
