// Stand-in for the Simulated mod's NavTableBlockEntity, written from the mods' mixins: the block entity of a
// nav table, holding one compass. Its item handler (the anonymous class NavTableBlockEntity$1, which the mixins
// target) offers that slot as the block's item handler capability on every side and takes lodestone compasses
// only (isItemValid); setting a slot through it, as through the Container, takes any stack. The compass is
// saved with the table's chunk.
package dev.simulated_team.simulated.content.blocks.nav_table;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

public class NavTableBlockEntity extends BlockEntity implements Container {
    public static final BlockEntityType<NavTableBlockEntity> TYPE = new BlockEntityType<>(NavTableBlockEntity::new);

    static {
        Capabilities.ItemHandler.BLOCK.registerBlockEntity(TYPE, (table, side) -> table.itemHandler);
    }

    private final NonNullList<ItemStack> items = NonNullList.withSize(1, ItemStack.EMPTY);

    private final IItemHandlerModifiable itemHandler = new IItemHandlerModifiable() {
        @Override
        public int getSlots() {
            return 1;
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            return getItem(slot);
        }

        @Override
        public void setStackInSlot(int slot, ItemStack stack) {
            setItem(slot, stack);
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return isLodestoneCompass(stack);
        }
    };

    public NavTableBlockEntity(BlockPos pos, BlockState state) {
        super(TYPE, pos, state);
    }

    /** A vanilla compass that carries a lodestone tracker: what the nav table takes. */
    public static boolean isLodestoneCompass(ItemStack stack) {
        return stack.is(Items.COMPASS) && stack.get(DataComponents.LODESTONE_TRACKER) != null;
    }

    @Override
    public int getContainerSize() {
        return 1;
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        setChanged();
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        ContainerHelper.loadAllItems(tag, items, registries);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        ContainerHelper.saveAllItems(tag, items, registries);
    }
}
