/*
 * Anvil variant with two behaviours. Using the f_42419_ item in the main hand swaps the block for
 * NETHERITE_ANVIL and keeps its f_48764_ value. Otherwise it opens a custom AnvilMenu that accepts
 * only f_42690_ stacks. After the normal result is computed, the menu may replace it with a
 * single-enchantment book whose level comes from NetheriteAnvilRules.mergeLevel, capped by
 * FlowerCollectionConfig. Taking the output as a player without f_35937_, or a FallingBlockEntity
 * landing on the block, passes the position to m_7471_ and plays a sound.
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

public class ChippedNetheriteAnvilBlock extends AnvilBlock {
    public ChippedNetheriteAnvilBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6227_(
            BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack stack = player.m_21120_(hand);
        // Only the main hand can repair; an off-hand item, or any other item, falls through to
        // super, which opens the menu.
        if (hand == InteractionHand.MAIN_HAND && stack.m_150930_(Items.f_42419_)) {
            // The level is changed only where f_46443_ is false. Both sides return m_19078_ with
            // that flag, so the click is handled on each side without running super.
            if (!level.f_46443_) {
                // The f_48764_ value is copied from the current state, so the repaired anvil keeps
                // the same value for that property.
                BlockState repairedState = ModBlocks.NETHERITE_ANVIL.get()
                        .m_49966_()
                        .m_61124_(f_48764_, state.m_61143_(f_48764_));
                level.m_7731_(pos, repairedState, 3);
                // The f_42419_ item is used up only when the player's f_35937_ flag is false;
                // otherwise the repair costs nothing.
                if (!player.m_150110_().f_35937_) {
                    stack.m_41774_(1);
                }
                player.m_5661_(Component.m_237115_("message.lilac_boss.netherite_anvil.repair_full"), true);
                level.m_5594_(
                        null,
                        pos,
                        SoundEvents.f_11671_,
                        SoundSource.BLOCKS,
                        0.7F,
                        1.3F);
            }

            return InteractionResult.m_19078_(level.f_46443_);
        }

        return super.m_6227_(state, level, pos, player, hand, hit);
    }

    @Override
    public MenuProvider m_7246_(BlockState state, Level level, BlockPos pos) {
        // The menu is bound to this level and position, which its block check and its take hook
        // later use.
        return new SimpleMenuProvider(
                (containerId, inventory, player) ->
                        new ChippedNetheriteAnvilMenu(containerId, inventory, ContainerLevelAccess.m_39289_(level, pos)),
                Component.m_237115_("container.repair")
        );
    }

    @Override
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> tooltip, TooltipFlag flag) {
        // Super is not called, so this gold-formatted line is the only tooltip text this block
        // adds.
        tooltip.add(Component.m_237115_("tooltip.lilac_boss.chipped_netherite_anvil").m_130940_(ChatFormatting.GOLD));
    }

    /**
     * Static so the inner menu can call it. It removes the block at pos through m_7471_ and plays
     * f_11664_ at that position.
     */
    public static void damageAnvil(BlockState state, Level level, BlockPos pos) {
        level.m_7471_(pos, false);
        level.m_5594_(
                null,
                pos,
                SoundEvents.f_11664_,
                SoundSource.BLOCKS,
                0.8F,
                1.0F);
    }

    @Override
    public void m_142072_(Level level, BlockState state, BlockPos pos, Entity entity, float fallDistance) {
        // Any FallingBlockEntity landing here removes the block before super runs; other entities
        // only trigger super's behaviour.
        if (entity instanceof FallingBlockEntity) {
            level.m_7471_(pos, false);
            level.m_5594_(
                    null,
                    pos,
                    SoundEvents.f_11665_,
                    SoundSource.BLOCKS,
                    0.8F,
                    1.0F);
        }

        super.m_142072_(level, state, pos, entity, fallDistance);
    }

    private class ChippedNetheriteAnvilMenu extends AnvilMenu {
        private ChippedNetheriteAnvilMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
            super(containerId, inventory, access);
        }

        @Override
        protected boolean m_8039_(BlockState state) {
            // Matches only the chipped block, so the check fails once the block has been swapped
            // for NETHERITE_ANVIL or removed.
            return state.m_60713_(ModBlocks.CHIPPED_NETHERITE_ANVIL.get());
        }

        @Override
        protected ItemCombinerMenuSlotDefinition m_266183_() {
            // Both input slots, at x 27 and 76, accept only f_42690_ stacks, so other items cannot
            // be placed in either input. Output slot 2, at x 134, has no filter.
            return ItemCombinerMenuSlotDefinition.m_266303_()
                    .m_266197_(0, 27, 47, stack -> stack.m_150930_(Items.f_42690_))
                    .m_266197_(1, 76, 47, stack -> stack.m_150930_(Items.f_42690_))
                    .m_266198_(2, 134, 47)
                    .m_266441_();
        }

        @Override
        public void m_6640_() {
            // Super runs first and builds the normal result; the book merge then overwrites it
            // when it applies. Reversed, super would replace the merged book.
            super.m_6640_();
            applyLinearBookMerge();
        }

        @Override
        protected void m_142365_(Player player, ItemStack stack) {
            super.m_142365_(player, stack);
            // Players with f_35937_ set keep the anvil; every other player removes it with each
            // take.
            if (player.m_150110_().f_35937_) {
                return;
            }

            // The state is read again inside the callback and checked, so only a chipped anvil
            // that is still at the position is removed.
            this.f_39770_.m_39292_((level, pos) -> {
                BlockState state = level.m_8055_(pos);
                if (state.m_60713_(ModBlocks.CHIPPED_NETHERITE_ANVIL.get())) {
                    ChippedNetheriteAnvilBlock.damageAnvil(state, level, pos);
                }
            });
        }

        private void applyLinearBookMerge() {
            // Reads the two input slots; when no merge applies, the result super produced stays in
            // place.
            LinearBookMerge merge = getLinearBookMerge(f_39769_.m_8020_(0), f_39769_.m_8020_(1));
            if (merge == null) {
                return;
            }

            ItemStack result = new ItemStack(Items.f_42690_);
            EnchantedBookItem.m_41153_(result, new EnchantmentInstance(merge.enchantment, merge.level));
            // f_39000_ is reset to 0 before the cost is set for the merged book.
            this.f_39000_ = 0;
            // The cost is clamped to 1 through 39: a merged level of 5 costs 5, and a level of 50
            // costs 39. Level 0 never reaches here because getLinearBookMerge returns null for it.
            this.setMaximumCost(Math.min(39, Math.max(1, merge.level)));
            this.f_39768_.m_6836_(0, result);
            this.m_38946_();
        }

        /**
         * Returns null, falling back to the normal result, unless both stacks are f_42690_, each
         * holds exactly one enchantment entry, the ids match and resolve in the Forge registry,
         * and mergeLevel returns a positive level.
         */
        private @Nullable LinearBookMerge getLinearBookMerge(ItemStack first, ItemStack second) {
            if (!first.m_150930_(Items.f_42690_) || !second.m_150930_(Items.f_42690_)) {
                return null;
            }

            ListTag firstEnchantments = EnchantedBookItem.m_41163_(first);
            ListTag secondEnchantments = EnchantedBookItem.m_41163_(second);
            // A book with zero entries or with two or more is rejected, so multi-enchantment books
            // always use the normal anvil logic.
            if (firstEnchantments.size() != 1 || secondEnchantments.size() != 1) {
                return null;
            }

            CompoundTag firstTag = firstEnchantments.m_128728_(0);
            CompoundTag secondTag = secondEnchantments.m_128728_(0);
            ResourceLocation firstId = EnchantmentHelper.m_182446_(firstTag);
            ResourceLocation secondId = EnchantmentHelper.m_182446_(secondTag);
            // A missing first id rejects the merge; a missing second id fails equals, so both
            // cases return null.
            if (firstId == null || !firstId.equals(secondId)) {
                return null;
            }

            Enchantment enchantment = ForgeRegistries.ENCHANTMENTS.getValue(firstId);
            if (enchantment == null) {
                return null;
            }

            // Both stored levels and the configured maximum go to NetheriteAnvilRules.mergeLevel,
            // so the level rule and its cap are defined there.
            int level = NetheriteAnvilRules.mergeLevel(
                    EnchantmentHelper.m_182438_(firstTag),
                    EnchantmentHelper.m_182438_(secondTag),
                    FlowerCollectionConfig.NETHERITE_ANVIL_MAX_ENCHANTMENT_LEVEL.get()
            );
            if (level <= 0) {
                return null;
            }

            return new LinearBookMerge(enchantment, level);
        }
    }

    /**
     * Immutable pair carrying the resolved enchantment and its merged level from
     * getLinearBookMerge to applyLinearBookMerge.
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
