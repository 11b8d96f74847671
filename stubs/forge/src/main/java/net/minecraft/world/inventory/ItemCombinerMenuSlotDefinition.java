// Stand-in for the slot layout of an item combining menu, written from the lilac_boss calls: which stacks each
// input slot accepts.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.world.item.ItemStack;

public class ItemCombinerMenuSlotDefinition {
    private final List<Predicate<ItemStack>> inputs;

    private ItemCombinerMenuSlotDefinition(List<Predicate<ItemStack>> inputs) { this.inputs = inputs; }
    public static Builder m_266303_() { return new Builder(); }
    public boolean accepts(int slot, ItemStack stack) { return slot < inputs.size() && inputs.get(slot).test(stack); }
    public int inputCount() { return inputs.size(); }

    public static class Builder {
        private final List<Predicate<ItemStack>> inputs = new ArrayList<>();

        /**
         * The slot number and position are ignored and inputs count in call order, whereas
         * Minecraft keeps each given index and position.
         */
        public Builder m_266197_(int slot, int x, int y, Predicate<ItemStack> accepts) { inputs.add(accepts); return this; }
        public Builder m_266198_(int slot, int x, int y) { return this; }
        public ItemCombinerMenuSlotDefinition m_266441_() { return new ItemCombinerMenuSlotDefinition(inputs); }
    }
}
