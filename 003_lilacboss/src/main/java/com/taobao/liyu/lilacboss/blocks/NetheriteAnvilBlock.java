/*
 * Defines an anvil block whose menu only accepts enchanted books in both input slots. For two
 * books that carry the same single enchantment, it replaces the vanilla result with one book at
 * the level NetheriteAnvilRules.mergeLevel gives under a configured cap. The block hands out
 * NetheriteAnvilMenu through its menu provider, and the menu lets the vanilla result calculation
 * run first before overwriting it. Taking a result from the menu, or a falling block entity
 * falling on the block, swaps the block for ModBlocks.CHIPPED_NETHERITE_ANVIL with the same state
 * copy.
 */
package com.taobao.liyu.lilacboss.blocks;

import com.taobao.liyu.lilacboss.config.FlowerCollectionConfig;
import com.taobao.liyu.lilacboss.init.ModBlocks;
import com.taobao.liyu.lilacboss.service.NetheriteAnvilRules;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.ItemCombinerMenuSlotDefinition;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AnvilBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.registries.ForgeRegistries;

public class NetheriteAnvilBlock extends AnvilBlock {
    public NetheriteAnvilBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Only the main hand is checked. Holding Items.f_42419_ there stops the interaction before
        // the menu opens, while the same item in the off hand falls through to the inherited
        // handling.
        if (hand == InteractionHand.MAIN_HAND && player.m_21120_(hand).m_150930_(Items.f_42419_)) {
            // The status message is sent from the server side only, so it appears once, while both
            // sides return the sided result below.
            if (!level.f_46443_) {
                player.m_5661_(Component.m_237115_("message.lilac_boss.netherite_anvil.full"), true);
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }
        return super.m_6227_(state, level, pos, player, hand, hit);
    }

    @Override
    public MenuProvider m_7246_(BlockState state, Level level, BlockPos pos) {
        // Each menu is bound to this level and position through ContainerLevelAccess, which
        // NetheriteAnvilMenu later uses to find and chip this block.
        return new SimpleMenuProvider((containerId, inventory, player) ->
                new NetheriteAnvilMenu(containerId, inventory, ContainerLevelAccess.m_39289_(level, pos)),
                Component.m_237115_("container.repair"));
    }

    @Override
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> tooltip, TooltipFlag flag) {
        // super is not called, so this gold line is the only tooltip line the block adds.
        tooltip.add(Component.m_237115_("tooltip.lilac_boss.netherite_anvil").m_130940_(ChatFormatting.GOLD));
    }

    /**
     * Replaces the block at pos with the chipped anvil's default state, carrying over the
     * AnvilBlock.f_48764_ value from the given state, and plays a sound. Flag 3 updates neighbours
     * and sends the change to clients. Callers must pass the state currently at pos, since its
     * property value is what gets copied.
     */
    public static void damageAnvil(BlockState state, Level level, BlockPos pos) {
        BlockState damaged = ModBlocks.CHIPPED_NETHERITE_ANVIL.get().m_49966_()
                .m_61124_(AnvilBlock.f_48764_, state.m_61143_(AnvilBlock.f_48764_));
        level.m_7731_(pos, damaged, 3);
        level.m_5594_(null, pos, SoundEvents.f_11671_, SoundSource.BLOCKS, 0.8F, 1.0F);
    }

    @Override
    public void m_142072_(Level level, BlockState state, BlockPos pos, Entity entity, float fallDistance) {
        // Only falling block entities chip the anvil, and fallDistance is not used here. super
        // runs in every case.
        if (entity instanceof FallingBlockEntity) {
            // This is the same state copy as damageAnvil but with a different sound event, so it
            // is written out here instead of calling that method.
            BlockState damaged = ModBlocks.CHIPPED_NETHERITE_ANVIL.get().m_49966_()
                    .m_61124_(AnvilBlock.f_48764_, state.m_61143_(AnvilBlock.f_48764_));
            level.m_7731_(pos, damaged, 3);
            level.m_5594_(null, pos, SoundEvents.f_11665_, SoundSource.BLOCKS, 0.8F, 1.0F);
        }
        super.m_142072_(level, state, pos, entity, fallDistance);
    }

    private class NetheriteAnvilMenu extends AnvilMenu {
        private NetheriteAnvilMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
            super(containerId, inventory, access);
        }

        @Override
        protected boolean m_8039_(BlockState state) {
            // The menu counts as valid only while the block at its position is exactly
            // NETHERITE_ANVIL, and the chipped variant does not match this check.
            return state.m_60713_(ModBlocks.NETHERITE_ANVIL.get());
        }

        @Override
        protected ItemCombinerMenuSlotDefinition m_266183_() {
            // Both input slots accept only enchanted books, so no other item can be placed as a
            // base or addition, and slot 2 is the output. The two numbers after each index are the
            // slot's screen coordinates.
            return ItemCombinerMenuSlotDefinition.m_266303_()
                    .m_266197_(0, 27, 47, stack -> stack.m_150930_(Items.f_42690_))
                    .m_266197_(1, 76, 47, stack -> stack.m_150930_(Items.f_42690_))
                    .m_266198_(2, 134, 47)
                    .m_266441_();
        }

        @Override
        public void m_6640_() {
            // The vanilla result is computed first, so applyLinearBookMerge overrides it only for
            // a matching book pair and leaves every other case to super.
            super.m_6640_();
            this.applyLinearBookMerge();
        }

        @Override
        protected void m_142365_(Player player, ItemStack stack) {
            super.m_142365_(player, stack);
            // When the player's f_35937_ ability flag is set, the anvil is left undamaged.
            if (player.m_150110_().f_35937_) {
                return;
            }
            // For any other player, every take chips the anvil at once, with no random chance
            // involved.
            this.f_39770_.m_39292_((level, pos) -> {
                BlockState state = level.m_8055_(pos);
                // The block is read again, so a position that no longer holds NETHERITE_ANVIL,
                // including one already chipped, is left as it is.
                if (state.m_60713_(ModBlocks.NETHERITE_ANVIL.get())) {
                    NetheriteAnvilBlock.damageAnvil(state, level, pos);
                }
            });
        }

        // Replaces the vanilla result when two matching single-enchantment books are combined.
        private void applyLinearBookMerge() {
            // A null merge means the result that super placed stays as it is.
            LinearBookMerge merge = this.getLinearBookMerge(this.f_39769_.m_8020_(0), this.f_39769_.m_8020_(1));
            if (merge == null) {
                return;
            }

            ItemStack result = new ItemStack(Items.f_42690_);
            EnchantedBookItem.m_41153_(result, new EnchantmentInstance(merge.enchantment, merge.level));
            this.f_39000_ = 0;
            // The cost equals the output level clamped to 1..39. For example, level 5 costs 5 and
            // level 50 costs 39. A level of zero or below never reaches here, because
            // getLinearBookMerge returns null for it.
            this.setMaximumCost(Math.min(39, Math.max(1, merge.level)));
            // The new book overwrites whatever super placed in output slot 0, and m_38946_ is then
            // called so the change is pushed out.
            this.f_39768_.m_6836_(0, result);
            this.m_38946_();
        }

        /**
         * Returns null when either slot is not an enchanted book, when either book has anything
         * other than exactly one enchantment entry, when the ids differ or are missing, when the
         * id has no registered enchantment, or when mergeLevel gives zero or less. Otherwise it
         * returns the shared enchantment at the merged level.
         */
        private @Nullable LinearBookMerge getLinearBookMerge(ItemStack first, ItemStack second) {
            if (!first.m_150930_(Items.f_42690_) || !second.m_150930_(Items.f_42690_)) {
                return null;
            }

            ListTag firstEnchants = EnchantedBookItem.m_41163_(first);
            ListTag secondEnchants = EnchantedBookItem.m_41163_(second);
            if (firstEnchants.size() != 1 || secondEnchants.size() != 1) {
                return null;
            }

            CompoundTag firstTag = firstEnchants.m_128728_(0);
            CompoundTag secondTag = secondEnchants.m_128728_(0);
            ResourceLocation firstId = EnchantmentHelper.m_182446_(firstTag);
            ResourceLocation secondId = EnchantmentHelper.m_182446_(secondTag);
            // Checking firstId for null is enough here, because equals then also rejects a null
            // secondId.
            if (firstId == null || !firstId.equals(secondId)) {
                return null;
            }

            Enchantment enchantment = ForgeRegistries.ENCHANTMENTS.getValue(firstId);
            if (enchantment == null) {
                return null;
            }

            // The level rule is delegated to NetheriteAnvilRules with both input levels. The
            // configured maximum is read at merge time, so a config change affects the next result
            // computed.
            int outputLevel = NetheriteAnvilRules.mergeLevel(
                    EnchantmentHelper.m_182438_(firstTag),
                    EnchantmentHelper.m_182438_(secondTag),
                    FlowerCollectionConfig.NETHERITE_ANVIL_MAX_ENCHANTMENT_LEVEL.get()
            );
            if (outputLevel <= 0) {
                return null;
            }

            return new LinearBookMerge(enchantment, outputLevel);
        }
    }

    /**
     * Holds the chosen enchantment and output level, passing them from getLinearBookMerge to
     * applyLinearBookMerge.
     */
    private static final class LinearBookMerge {
        private final Enchantment enchantment;
        private final int level;

        private LinearBookMerge(Enchantment enchantment, int level) {
            this.enchantment = enchantment;
            this.level = level;
        }
    }
}
