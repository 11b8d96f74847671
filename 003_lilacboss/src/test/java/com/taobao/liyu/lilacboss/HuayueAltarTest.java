/*
 * Trades items at the Huayue Altar the way a player would. First the altar item is placed. Then
 * each offer empties the inventory, puts a stack in the main hand and uses it on the altar, and
 * count totals what the inventory holds afterwards. One flower, disc, rare or epic item is taken
 * per use and a reward comes back, while a common block is neither taken nor placed.
 */
package com.taobao.liyu.lilacboss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taobao.liyu.host.forge.ForgeHost;
import com.taobao.liyu.lilacboss.init.ModItems;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** The Huayue Altar trades one held flower, disc, rare or epic item. */
class HuayueAltarTest {
    /**
     * Adds the stack sizes of every inventory entry that matches, so one stack of 10 and ten
     * stacks of 1 read the same.
     */
    private static int count(ForgeHost host, Predicate<ItemStack> what) {
        return host.player.m_150109_().f_35974_.stream().filter(what).mapToInt(ItemStack::getCount).sum();
    }

    private static void offer(ForgeHost host, BlockPos altar, Item item, int count) {
        // Wiping every entry first means each count afterwards sees only what is left of the offer
        // and what the altar gave.
        host.player.m_150109_().f_35974_.replaceAll(s -> ItemStack.f_41583_);
        host.hold(InteractionHand.MAIN_HAND, new ItemStack(item, count));
        host.useItemOn(altar, InteractionHand.MAIN_HAND);
    }

    @Test
    void tradesFlowersDiscsAndRareAndEpicItems() {
        ForgeHost host = Hosts.start(HuayueAltarTest.class);
        BlockPos altar = new BlockPos(2, 0, 0);
        host.hold(InteractionHand.MAIN_HAND, new ItemStack(ModItems.HUAYUE_ALTAR.get()));
        // The altar item is used on the block below, which puts the altar at the position every
        // later offer is made on.
        host.useItemOn(altar.m_7918_(0, -1, 0), InteractionHand.MAIN_HAND);

        // Three flowers go in: one is taken and one returned, leaving 2 + 1 = 3 of the flowers
        // tag.
        offer(host, altar, Blocks.FLOWERS.get(0).m_5456_(), 3);
        assertEquals(3, count(host, s -> s.m_204117_(ItemTags.f_13149_)), "two left and a flower back");
        offer(host, altar, Items.MUSIC_DISCS.get(0), 1);
        assertEquals(1, count(host, s -> s.m_204117_(ItemTags.f_13158_)), "the disc for a disc");
        offer(host, altar, ModItems.BLOSSOM_COMPENDIUM.get(), 1);
        assertEquals(10, count(host, s -> s.m_150930_(Items.f_42436_)), "rare: ten golden apples");
        // Counting every non-empty stack also gives 10, so the single compendium is gone and only
        // the apples remain.
        assertEquals(10, count(host, s -> !s.m_41619_()), "for the compendium");
        offer(host, altar, ModItems.FROST_SWORD.get(), 1);
        assertEquals(10, count(host, s -> s.m_150930_(Items.f_42437_)), "epic: ten enchanted golden apples");
        assertEquals(10, count(host, s -> !s.m_41619_()), "for the sword");

        host.player.m_150109_().f_35974_.replaceAll(s -> ItemStack.f_41583_);
        host.hold(InteractionHand.MAIN_HAND, new ItemStack(Blocks.f_50069_.m_5456_(), 5));
        host.useItemOn(altar, InteractionHand.MAIN_HAND);
        assertEquals(5, count(host, s -> !s.m_41619_()), "a common item is kept, nothing given");
        // The position above the altar is read to show the held block was not placed there by the
        // use.
        assertTrue(host.level.m_8055_(altar.m_7918_(0, 1, 0)).m_60795_(), "and not placed either");
    }
}
