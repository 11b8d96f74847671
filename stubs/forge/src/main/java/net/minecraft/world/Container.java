// Stand-in for a Minecraft container of item slots, written from the lilac_boss calls.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public class Container {
    private final List<ItemStack> items;

    public Container(int size) { items = new ArrayList<>(Collections.nCopies(size, ItemStack.f_41583_)); }
    public ItemStack m_8020_(int slot) { return items.get(slot); }
    public void m_6836_(int slot, ItemStack stack) { items.set(slot, stack); }
}
