/*
 * Server-side exchange altar. A held item in tag f_13149_ or f_13158_ is traded, one at a time,
 * for a random item from the same tag. Otherwise the item's m_41791_ rarity decides the trade:
 * RARE gives 10 f_42436_ and EPIC gives 10 f_42437_. Each trade plays its own sound and uses up
 * the held item only when m_7500_ is false. Every server-side click returns CONSUME, even when
 * nothing is traded.
 */
package com.taobao.liyu.lilacboss.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class HuayueAltarBlock extends Block {
    public HuayueAltarBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6227_(
            BlockState state,
            Level level,
            BlockPos pos,
            Player player,
            InteractionHand hand,
            BlockHitResult hit) {
        // The client returns SUCCESS at once, so the item checks and rewards run only on the
        // server.
        if (level.f_46443_) return InteractionResult.SUCCESS;

        ItemStack held = player.m_21120_(hand);
        // An empty hand is consumed with no trade, so the click does not pass on to other
        // handlers.
        if (held.m_41619_()) {
            return InteractionResult.CONSUME;
        }

        // The tags are checked before rarity, so an item that is tagged and also RARE or EPIC gets
        // the tag swap, not the rarity reward.
        if (held.m_204117_(ItemTags.f_13149_)) {
            if (!player.m_7500_()) {
                held.m_41774_(1);
            }

            // The draw comes from the same tag as the held item, so it can return the very item
            // type that was given up.
            give(player, randomFromTag(level, ItemTags.f_13149_));
            level.m_5594_(null, pos, SoundEvents.f_271390_, SoundSource.BLOCKS, 1.0F, 1.0F);
            return InteractionResult.CONSUME;
        }

        if (held.m_204117_(ItemTags.f_13158_)) {
            if (!player.m_7500_()) {
                held.m_41774_(1);
            }

            give(player, randomFromTag(level, ItemTags.f_13158_));
            level.m_5594_(null, pos, SoundEvents.f_12216_.m_203334_(), SoundSource.BLOCKS, 1.0F, 1.0F);
            return InteractionResult.CONSUME;
        }

        // Rarities other than RARE and EPIC hit the empty default, which uses up nothing and gives
        // nothing, yet still returns CONSUME.
        switch (held.m_41791_()) {
            case RARE -> {
                if (!player.m_7500_()) {
                    held.m_41774_(1);
                }

                give(player, new ItemStack(Items.f_42436_, 10));
                level.m_5594_(null, pos, SoundEvents.f_11871_, SoundSource.BLOCKS, 1.0F, 1.0F);
            }
            case EPIC -> {
                if (!player.m_7500_()) {
                    held.m_41774_(1);
                }

                give(player, new ItemStack(Items.f_42437_, 10));
                level.m_5594_(null, pos, SoundEvents.f_12496_, SoundSource.BLOCKS, 0.5F, 1.0F);
            }
            default -> {
            }
        }

        return InteractionResult.CONSUME;
    }

    private static void give(Player player, ItemStack stack) {
        // An empty stack from randomFromTag is skipped, so nothing is handed to the player.
        if (stack.m_41619_()) {
            return;
        }

        // When m_36356_ returns false, the stack is passed to m_36176_ with false.
        if (!player.m_36356_(stack)) {
            player.m_36176_(stack, false);
        }
    }

    /**
     * Looks up the tag's named set in the level's registry and draws one entry with the level's
     * f_46441_ random source. If the set is absent or the draw yields nothing, the Optional chain
     * falls back to ItemStack.f_41583_.
     */
    private static ItemStack randomFromTag(Level level, TagKey<Item> tag) {
        var registry = level.m_9598_().m_175515_(Registries.f_256913_);
        var holders = registry.m_203431_(tag);

        return holders.flatMap(named -> named.m_213653_(level.f_46441_))
                .map(holder -> new ItemStack(holder.m_203334_()))
                .orElse(ItemStack.f_41583_);
    }
}
