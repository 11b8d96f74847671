/*
 * Uses each of three spawn eggs on a block and checks that exactly one of its mob appears on top
 * of that block and that one egg is used. It also checks that the client has a spawned mob, and
 * that a boss egg used on peaceful leaves no second boss. Finally it checks the size, the first
 * and last entries and the exclusion of the icon item in the FLOWER_COLLECTION tab. count leaves
 * out entities for which m_213877_ is true, so a mob that appears and is then dropped does not
 * count.
 */
package com.taobao.liyu.lilacboss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taobao.liyu.host.forge.ForgeHost;
import com.taobao.liyu.lilacboss.init.ModCreativeTabs;
import com.taobao.liyu.lilacboss.init.ModEntities;
import com.taobao.liyu.lilacboss.init.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** The three spawn eggs spawn their mob; the flower_collection tab lists its items. */
class SpawnEggTest {
    private static long count(ForgeHost host, EntityType<?> type) {
        return host.level.allEntities().stream().filter(e -> e.m_6095_() == type && !e.m_213877_()).count();
    }

    @Test
    void eggsSpawnTheirMobsAndTheTabListsTheItems() {
        ForgeHost host = Hosts.start(SpawnEggTest.class);
        List<Object[]> eggs = List.of(
                new Object[] {ModItems.HUAYUE_SPAWN_EGG.get(), ModEntities.HUAYUE_BOSS.get()},
                new Object[] {ModItems.STINGING_ORCHID_SPAWN_EGG.get(), ModEntities.STINGING_ORCHID.get()},
                new Object[] {ModItems.ORCHID_SPRITE_SPAWN_EGG.get(), ModEntities.ORCHID_SPRITE.get()});
        int x = 0;
        for (Object[] egg : eggs) {
            // Two eggs are held so the stack can be seen dropping to one rather than becoming
            // empty.
            host.hold(InteractionHand.MAIN_HAND, new ItemStack((Item) egg[0], 2));
            // x += 8 puts the eggs at x 8, 16 and 24, so every mob stands apart. The egg is used
            // on y −1 and the mob's block position is y 0 at the same x.
            host.useItemOn(new BlockPos(x += 8, -1, 0), InteractionHand.MAIN_HAND);
            assertEquals(1, count(host, (EntityType<?>) egg[1]), egg[1] + " spawned");
            Entity spawned = host.level.allEntities().stream().filter(e -> e.m_6095_() == egg[1]).findFirst().orElseThrow();
            assertEquals(new BlockPos(x, 0, 0), spawned.m_20183_());
            assertEquals(1, host.held(InteractionHand.MAIN_HAND).getCount(), "one egg used up");
        }
        host.tick(3);
        assertTrue(host.onClient(host.level.allEntities().get(1)) != null, "the client mirrors the spawned mobs");

        // on peaceful the boss from an egg does not stay
        host.level.setDifficulty(Difficulty.PEACEFUL);
        host.hold(InteractionHand.MAIN_HAND, new ItemStack(ModItems.HUAYUE_SPAWN_EGG.get()));
        host.useItemOn(new BlockPos(40, -1, 0), InteractionHand.MAIN_HAND);
        // The count stays 1: the egg used at x 40 on peaceful adds no boss to the one from the
        // first egg.
        assertEquals(1, count(host, ModEntities.HUAYUE_BOSS.get()));

        List<ItemStack> tab = ModCreativeTabs.FLOWER_COLLECTION.get().getDisplayItems();
        // LoadTest counts 31 mod items; the tab lists 30 because TAB_ICON is left out. It begins
        // with HUAYUE_SPAWN_EGG and ends with ZHELAN_ALTAR.
        assertEquals(30, tab.size());
        assertTrue(tab.get(0).m_150930_(ModItems.HUAYUE_SPAWN_EGG.get()) && tab.get(29).m_150930_(ModItems.ZHELAN_ALTAR.get()));
        assertTrue(tab.stream().noneMatch(s -> s.m_150930_(ModItems.TAB_ICON.get())), "the icon item is not listed");
    }
}
