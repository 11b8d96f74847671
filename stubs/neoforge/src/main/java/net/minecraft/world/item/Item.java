// Stand-in for Minecraft's Item, written from the mods' calls: a kind of item. Stacks of it hold up to
// 64 (the mods check which item a stack is, and inventories merge stacks up to that size).
package net.minecraft.world.item;

public class Item {
    String name = "item";

    public Item(Properties properties) {
    }

    public int getDefaultMaxStackSize() {
        return 64;
    }

    @Override
    public String toString() {
        return name;
    }

    public static class Properties {
    }
}
