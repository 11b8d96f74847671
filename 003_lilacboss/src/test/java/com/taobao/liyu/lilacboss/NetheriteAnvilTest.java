/*
 * Drives one Netherite Anvil block through the host player. The steps are: placing it, refusing
 * scrap while it is whole, merging two FROST_SNOW books past the usual maximum for experience
 * levels, chipping on a survival take, breaking when a chipped anvil is used, repair with scrap,
 * damage from falling vanilla anvils, and a creative take that leaves it whole. open and block are
 * the shared helpers. Each step in the first test depends on the block state the step before it
 * left, so their order matters. mergeRules calls NetheriteAnvilRules directly, with no world.
 */
package com.taobao.liyu.lilacboss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taobao.liyu.host.forge.ForgeHost;
import com.taobao.liyu.lilacboss.init.ModBlocks;
import com.taobao.liyu.lilacboss.init.ModEnchantments;
import com.taobao.liyu.lilacboss.init.ModItems;
import com.taobao.liyu.lilacboss.service.NetheriteAnvilRules;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** The Netherite Anvil merges two books of one enchantment past its maximum, chips when used or hit, and repairs with scrap. */
class NetheriteAnvilTest {
    private static AnvilMenu open(ForgeHost host, BlockPos pos) {
        // The hand is emptied first because held scrap would repair the anvil instead of opening
        // it. host.anvil() returns the menu this use opened.
        host.hold(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        host.useItemOn(pos, InteractionHand.MAIN_HAND);
        return host.anvil();
    }

    private static Block block(ForgeHost host, BlockPos pos) { return host.level.m_8055_(pos).m_60734_(); }

    @Test
    void mergesBooksChipsOnUseAndFallsAndRepairsWithScrap() {
        ForgeHost host = Hosts.start(NetheriteAnvilTest.class);
        var frostSnow = ModEnchantments.FROST_SNOW.get();
        BlockPos pos = new BlockPos(3, 0, 0);
        host.hold(InteractionHand.MAIN_HAND, new ItemStack(ModItems.NETHERITE_ANVIL.get()));
        // The anvil item is used on the block below pos, so the anvil ends up at pos.
        host.useItemOn(pos.m_7918_(0, -1, 0), InteractionHand.MAIN_HAND);
        assertEquals(ModBlocks.NETHERITE_ANVIL.get(), block(host, pos));

        host.hold(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42419_));
        // Scrap on a whole anvil only posts the message and keeps the one piece held.
        host.useItemOn(pos, InteractionHand.MAIN_HAND);
        assertTrue(host.messages().contains("The netherite anvil is already whole"));
        assertEquals(1, host.held(InteractionHand.MAIN_HAND).getCount());

        AnvilMenu anvil = open(host, pos);
        assertFalse(anvil.place(0, new ItemStack(ModItems.FROST_SWORD.get())), "books only");
        anvil.place(0, ForgeHost.book(frostSnow, 6));
        anvil.place(1, ForgeHost.book(frostSnow, 7));
        // 6 + 7 = 13 is over the cap, so the result is 10, the same value mergeLevel(6, 7) gives
        // below, and it costs 10 levels.
        assertEquals(10, EnchantmentHelper.m_44831_(anvil.result()).get(frostSnow), "6 + 7, capped at maxEnchantmentLevel 10");
        assertEquals(10, anvil.getCost());
        // With no levels the take returns an empty stack and the menu stays open. After 12 levels
        // are given the take succeeds and 12 − 10 = 2 remain.
        assertTrue(anvil.take().m_41619_(), "no levels to pay with");
        host.player.giveExperienceLevels(12);
        assertEquals(10, EnchantmentHelper.m_44831_(anvil.take()).get(frostSnow));
        assertEquals(2, host.player.f_36078_);
        assertEquals(ModBlocks.CHIPPED_NETHERITE_ANVIL.get(), block(host, pos), "a survival take chips it");
        // The survival take chipped the anvil and made this menu invalid, so the next merge
        // reopens it.
        assertFalse(anvil.stillValid());

        anvil = open(host, pos);
        anvil.place(0, ForgeHost.book(frostSnow, 1));
        anvil.place(1, ForgeHost.book(frostSnow, 1));
        // Two level-1 books cost 2 levels, and the player still has exactly 2 to pay with.
        assertEquals(2, anvil.getCost());
        anvil.take();
        assertEquals(Blocks.f_50016_, block(host, pos), "a chipped anvil breaks when used");

        // scrap repairs a chipped anvil (and is used up); a falling anvil chips, then breaks it
        host.level.m_7731_(pos, ModBlocks.CHIPPED_NETHERITE_ANVIL.get().m_49966_(), 3);
        // Two pieces are held so the repair can be seen using exactly one.
        host.hold(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42419_, 2));
        host.useItemOn(pos, InteractionHand.MAIN_HAND);
        assertEquals(ModBlocks.NETHERITE_ANVIL.get(), block(host, pos));
        assertEquals(1, host.held(InteractionHand.MAIN_HAND).getCount());
        // A vanilla anvil placed 4 blocks above pos falls within 40 ticks, chips the netherite
        // anvil and rests on top of it. Clearing that block and dropping a second one breaks the
        // chipped anvil, so the falling anvil ends up at pos.
        host.level.m_7731_(pos.m_7918_(0, 4, 0), Blocks.f_50322_.m_49966_(), 3);
        host.tick(40);
        assertEquals(ModBlocks.CHIPPED_NETHERITE_ANVIL.get(), block(host, pos));
        assertEquals(Blocks.f_50322_, block(host, pos.m_7918_(0, 1, 0)), "the falling anvil lands on it");
        host.level.m_7731_(pos.m_7918_(0, 1, 0), Blocks.f_50016_.m_49966_(), 3);
        host.level.m_7731_(pos.m_7918_(0, 4, 0), Blocks.f_50322_.m_49966_(), 3);
        host.tick(40);
        assertEquals(Blocks.f_50322_, block(host, pos), "the chipped anvil broke under it");

        // in creative a take leaves the anvil whole
        host.level.m_7731_(pos, ModBlocks.NETHERITE_ANVIL.get().m_49966_(), 3);
        host.player.setGameMode(GameType.CREATIVE);
        anvil = open(host, pos);
        anvil.place(0, ForgeHost.book(frostSnow, 1));
        anvil.place(1, ForgeHost.book(frostSnow, 2));
        // In creative, books of level 1 and 2 merge to 3 and the block stays NETHERITE_ANVIL.
        assertEquals(3, EnchantmentHelper.m_44831_(anvil.take()).get(frostSnow));
        assertEquals(ModBlocks.NETHERITE_ANVIL.get(), block(host, pos));
    }

    @Test
    void mergeRules() {
        // The two-argument form caps at 10, as 6 + 7 → 10 shows. With a cap of 10, levels −2 and 3
        // give 3, and a cap of −1 gives 0.
        assertEquals(10, NetheriteAnvilRules.mergeLevel(6, 7));
        assertEquals(3, NetheriteAnvilRules.mergeLevel(-2, 3, 10));
        assertEquals(0, NetheriteAnvilRules.mergeLevel(2, 3, -1));
    }
}
