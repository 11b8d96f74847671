package com.taobao.liyu.radarguidance;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * The radar's menu: its compass slot, then the player's inventory (27 slots, then the hotbar), and
 * the radar's menu data (mode, has-target). On the server it works on the block entity itself; the
 * client's copy holds a one-slot container and plain data that the server keeps in step.
 */
public class TargetRadarMenu extends AbstractContainerMenu {
    private static final int INVENTORY_START = 1;
    private static final int INVENTORY_END = INVENTORY_START + 36;
    private static final double MAX_DISTANCE_SQR = 64.0D;

    private final Container radar;
    private final ContainerData data;
    private final BlockPos pos;

    public TargetRadarMenu(int containerId, Inventory inventory, TargetRadarBlockEntity radar) {
        this(containerId, inventory, radar, radar.createMenuData(), radar.getBlockPos());
    }

    /**
     * The client's menu. The server writes the radar's position when it opens the menu.
     */
    public TargetRadarMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf buffer) {
        this(containerId, inventory, new SimpleContainer(1), new SimpleContainerData(TargetRadarBlockEntity.MENU_DATA_COUNT), buffer.readBlockPos());
    }

    private TargetRadarMenu(int containerId, Inventory inventory, Container radar, ContainerData data, BlockPos pos) {
        super(ModMenus.TARGET_RADAR.get(), containerId);
        this.radar = radar;
        this.data = data;
        this.pos = pos;

        // The 16x16 compass slot sits inside the outline TargetRadarScreen draws at (79,35).
        addSlot(new Slot(radar, TargetRadarBlockEntity.SLOT_COMPASS, 80, 36) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return RadarCompassData.canBindRadarCompass(stack);
            }

            @Override
            public int getMaxStackSize() {
                return 1;
            }
        });
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                addSlot(new Slot(inventory, 9 + row * 9 + column, 8 + column * 18, 84 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            addSlot(new Slot(inventory, column, 8 + column * 18, 142));
        }
        addDataSlots(data);
    }

    public RadarTargetMode mode() {
        return RadarTargetMode.byId(this.data.get(TargetRadarBlockEntity.MENU_DATA_MODE));
    }

    public boolean hasTarget() {
        return this.data.get(TargetRadarBlockEntity.MENU_DATA_HAS_TARGET) != 0;
    }

    /**
     * TargetRadarScreen sends the mode id as the button id. Setting the mode through the menu data
     * changes the radar's mode on the server, which clears the lock and rescans.
     */
    @Override
    public boolean clickMenuButton(Player player, int id) {
        this.data.set(TargetRadarBlockEntity.MENU_DATA_MODE, RadarTargetMode.byId(id).id());
        return true;
    }

    /**
     * Shift-click: the compass goes from the radar slot back into the inventory, and a compass from
     * the inventory into the empty radar slot. Anything else stays where it is.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        if (index == TargetRadarBlockEntity.SLOT_COMPASS) {
            if (!moveItemStackTo(stack, INVENTORY_START, INVENTORY_END, true)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(stack, TargetRadarBlockEntity.SLOT_COMPASS, TargetRadarBlockEntity.SLOT_COMPASS + 1, false)) {
            return ItemStack.EMPTY;
        }

        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        return player.distanceToSqr(Vec3.atCenterOf(this.pos)) <= MAX_DISTANCE_SQR && this.radar.stillValid(player);
    }
}
