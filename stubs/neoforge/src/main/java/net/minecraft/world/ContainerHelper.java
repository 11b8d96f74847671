// Stand-in for Minecraft's ContainerHelper, written from the mods' calls: taking stacks out of a list of
// slots, and saving the slots that hold something into a tag ("Items": each stack with its "Slot") and
// reading them back.
package net.minecraft.world;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public final class ContainerHelper {
    private ContainerHelper() {
    }

    public static ItemStack removeItem(List<ItemStack> stacks, int slot, int amount) {
        return slot >= 0 && slot < stacks.size() && !stacks.get(slot).isEmpty() && amount > 0 ? stacks.get(slot).split(amount) : ItemStack.EMPTY;
    }

    public static ItemStack takeItem(List<ItemStack> stacks, int slot) {
        return slot >= 0 && slot < stacks.size() ? stacks.set(slot, ItemStack.EMPTY) : ItemStack.EMPTY;
    }

    public static CompoundTag saveAllItems(CompoundTag tag, NonNullList<ItemStack> stacks, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (int slot = 0; slot < stacks.size(); slot++) {
            if (!stacks.get(slot).isEmpty()) {
                CompoundTag saved = stacks.get(slot).save(registries);
                saved.putInt("Slot", slot);
                list.add(saved);
            }
        }
        tag.put("Items", list);
        return tag;
    }

    public static void loadAllItems(CompoundTag tag, NonNullList<ItemStack> stacks, HolderLookup.Provider registries) {
        ListTag list = tag.getList("Items", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag saved = list.getCompound(i);
            int slot = saved.getInt("Slot");
            if (slot >= 0 && slot < stacks.size()) {
                stacks.set(slot, ItemStack.parseOptional(registries, saved));
            }
        }
    }
}
