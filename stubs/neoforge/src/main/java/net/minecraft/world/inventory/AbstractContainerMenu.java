// Stand-in for Minecraft's AbstractContainerMenu, written from the mods' calls: an open menu with its
// slots and data values. On the server, broadcastChanges hands what changed since the last call to the
// synchronizer, which sets it on the client's copy of the menu (setItem, setData); slots over the
// player's inventory are left out, as the client shares that inventory (see LocalPlayer). A shift-click
// (QUICK_MOVE) moves a slot's stack with quickMoveStack until nothing more moves.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final int containerId;
    public final List<Slot> slots = new ArrayList<>();
    private final MenuType<?> menuType;
    private final List<ContainerData> dataSlots = new ArrayList<>();
    private final List<ItemStack> lastSlots = new ArrayList<>();
    private final List<int[]> lastData = new ArrayList<>();
    private ContainerSynchronizer synchronizer;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        lastSlots.add(ItemStack.EMPTY);
        return slot;
    }

    protected void addDataSlots(ContainerData data) {
        dataSlots.add(data);
        int[] last = new int[data.getCount()];
        for (int i = 0; i < last.length; i++) {
            last[i] = data.get(i);
        }
        lastData.add(last);
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        if (clickType == ClickType.QUICK_MOVE && slotId >= 0 && slotId < slots.size()) {
            Slot slot = slots.get(slotId);
            for (ItemStack moved = quickMoveStack(player, slotId); !moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved); moved = quickMoveStack(player, slotId)) {
                // moves again while the slot still holds the item that moved
            }
        }
    }

    /**
     * Moves the stack into the slots from start to end (backwards when reverse): first onto stacks of
     * the same item and data, then into the first empty slot that takes it. True when any of it moved.
     */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int i = reverse ? end - 1 : start; !stack.isEmpty() && i >= start && i < end; i += reverse ? -1 : 1) {
            Slot slot = slots.get(i);
            ItemStack held = slot.getItem();
            if (!held.isEmpty() && ItemStack.isSameItemSameComponents(stack, held)) {
                int fits = Math.min(stack.getCount(), slot.getMaxStackSize(held) - held.getCount());
                if (fits > 0) {
                    held.setCount(held.getCount() + fits);
                    stack.setCount(stack.getCount() - fits);
                    slot.setChanged();
                    moved = true;
                }
            }
        }
        for (int i = reverse ? end - 1 : start; !stack.isEmpty() && i >= start && i < end; i += reverse ? -1 : 1) {
            Slot slot = slots.get(i);
            if (!slot.hasItem() && slot.mayPlace(stack)) {
                slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
                slot.setChanged();
                return true;
            }
        }
        return moved;
    }

    /** The server's menu: its changes go to the client's copy through the synchronizer, all of them now. */
    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
        for (int i = 0; i < slots.size(); i++) {
            lastSlots.set(i, null);
        }
        for (int[] last : lastData) {
            Arrays.fill(last, Integer.MIN_VALUE);
        }
        broadcastChanges();
    }

    public void broadcastChanges() {
        if (synchronizer == null) {
            return;
        }
        for (int i = 0; i < slots.size(); i++) {
            Slot slot = slots.get(i);
            ItemStack now = slot.getItem();
            if (!(slot.container instanceof Inventory) && (lastSlots.get(i) == null || !ItemStack.matches(lastSlots.get(i), now))) {
                lastSlots.set(i, now.copy());
                synchronizer.sendSlotChange(this, i, now.copy());
            }
        }
        int index = 0;
        for (int d = 0; d < dataSlots.size(); d++) {
            ContainerData data = dataSlots.get(d);
            int[] last = lastData.get(d);
            for (int i = 0; i < last.length; i++, index++) {
                if (last[i] != data.get(i)) {
                    last[i] = data.get(i);
                    synchronizer.sendDataChange(this, index, last[i]);
                }
            }
        }
    }

    /** The client's copy: the server says what a slot holds. */
    public void setItem(int slotId, ItemStack stack) {
        slots.get(slotId).set(stack);
    }

    /** The client's copy: the server says what a data value is (counted across all data added). */
    public void setData(int index, int value) {
        for (ContainerData data : dataSlots) {
            if (index < data.getCount()) {
                data.set(index, value);
                return;
            }
            index -= data.getCount();
        }
    }
}
