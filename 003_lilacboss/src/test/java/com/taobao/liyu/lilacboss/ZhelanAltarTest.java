/*
 * Drives the Zhelan altar through a ForgeHost by placing an altar with the altar helper, using a
 * held stack on it, and checking three things: the block's TRIGGERED state, the held stack count,
 * and the circle and boss entities that all finds. Time moves only through host.tick, and in both
 * tests the boss appears after 200 ticks in total. The second test splits those ticks across a
 * server restart, 150 before and 50 after. The player can be switched to creative during a test,
 * so cleanup returns it to survival.
 */
package com.taobao.liyu.lilacboss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taobao.liyu.host.forge.ForgeHost;
import com.taobao.liyu.lilacboss.blocks.ZhelanAltarBlock;
import com.taobao.liyu.lilacboss.entity.StingingOrchidEntity;
import com.taobao.liyu.lilacboss.entity.ZhelanSummonCircleEntity;
import com.taobao.liyu.lilacboss.init.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** A blue orchid used on the Zhelan Altar (once) makes a summon circle above it, and the circle brings the Stinging Orchid. */
class ZhelanAltarTest {
    private static final Item BLUE_ORCHID = Blocks.f_50113_.m_5456_();
    private final ForgeHost host = Hosts.start(ZhelanAltarTest.class);

    @AfterEach
    void clear() {
        Hosts.clear(host);
        // The second test switches to creative, and resetting here keeps that mode from leaking
        // into the next test.
        host.player.setGameMode(GameType.SURVIVAL);
    }

    /**
     * Scans every entity in the host level and keeps those of the given class, so an empty list
     * means none exists anywhere in the level.
     */
    private <T extends Entity> List<T> all(Class<T> type) {
        return host.level.allEntities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    /** Places an altar from its item on the ground at x 0 z, then uses a stack on it. */
    private BlockPos altar(int x, int z, Item held, int count) {
        BlockPos altar = new BlockPos(x, 0, z);
        host.hold(InteractionHand.MAIN_HAND, new ItemStack(ModItems.ZHELAN_ALTAR.get()));
        // Uses the altar item against the position offset by (0, -1, 0), so the placed altar lands
        // at y 0.
        host.useItemOn(altar.m_7918_(0, -1, 0), InteractionHand.MAIN_HAND);
        host.hold(InteractionHand.MAIN_HAND, new ItemStack(held, count));
        // Both the orchid and an ignored item are expected to give CONSUME, so this result alone
        // does not tell them apart.
        assertEquals(InteractionResult.CONSUME, host.useItemOn(altar, InteractionHand.MAIN_HAND));
        return altar;
    }

    @Test
    void aBlueOrchidOnTheAltarMakesACircleThatBringsTheStingingOrchid() {
        // A stack of 2 shows that exactly one orchid is used: 2 becomes 1.
        BlockPos altar = altar(4, 0, BLUE_ORCHID, 2);
        assertTrue(host.level.m_8055_(altar).m_61143_(ZhelanAltarBlock.TRIGGERED));
        assertEquals(1, host.held(InteractionHand.MAIN_HAND).getCount(), "one orchid used up");
        ZhelanSummonCircleEntity circle = all(ZhelanSummonCircleEntity.class).get(0);
        // Block (4, 0, 0) gives x 4 + 0.5, y 0 + 1.5, z 0 + 0.5.
        assertEquals(new Vec3(4.5, 1.5, 0.5), circle.m_20182_(), "above the altar");

        // A second use on a triggered altar must change neither the stack nor the circle count.
        host.useItemOn(altar, InteractionHand.MAIN_HAND);
        assertEquals(1, host.held(InteractionHand.MAIN_HAND).getCount(), "once only");
        assertEquals(1, all(ZhelanSummonCircleEntity.class).size());

        // After 199 ticks there is still no boss; the next tick makes 200, when the boss appears
        // and the circle is removed.
        host.tick(199);
        assertTrue(all(StingingOrchidEntity.class).isEmpty());
        host.tick();
        StingingOrchidEntity boss = all(StingingOrchidEntity.class).get(0);
        assertEquals(4.5, boss.m_20185_());
        assertEquals(0.5, boss.m_20189_());
        assertTrue(circle.m_213877_(), "the circle is gone after 200 ticks");
        assertEquals(List.of("Stinging Orchid"), host.renderHud().strings, "its boss bar");
    }

    @Test
    void otherItemsDoNothingCreativeKeepsTheOrchidAndATriggeredAltarAndItsCircleOutlastARestart() {
        // A stone stack of 3 checks that another item leaves the altar untriggered and the stack
        // whole.
        BlockPos stone = altar(8, 0, Blocks.f_50069_.m_5456_(), 3);
        assertFalse(host.level.m_8055_(stone).m_61143_(ZhelanAltarBlock.TRIGGERED));
        assertEquals(3, host.held(InteractionHand.MAIN_HAND).getCount(), "another item is kept");
        assertTrue(all(ZhelanSummonCircleEntity.class).isEmpty());

        host.player.setGameMode(GameType.CREATIVE);
        BlockPos altar = altar(12, 0, BLUE_ORCHID, 1);
        assertEquals(1, host.held(InteractionHand.MAIN_HAND).getCount(), "creative: the orchid stays");
        host.tick(150);
        // Restarts the server on the same world folder, so the altar state and the circle must
        // come back from saved data.
        host.startServer(host.server.m_129843_(LevelResource.f_78182_));
        assertTrue(host.level.m_8055_(altar).m_61143_(ZhelanAltarBlock.TRIGGERED));
        host.hold(InteractionHand.MAIN_HAND, new ItemStack(BLUE_ORCHID));
        host.useItemOn(altar, InteractionHand.MAIN_HAND);
        assertEquals(1, all(ZhelanSummonCircleEntity.class).size(), "still triggered after the restart");
        // 150 ticks ran before the restart, so 49 + 1 more reach the same 200 as in the first
        // test.
        host.tick(49);
        assertTrue(all(StingingOrchidEntity.class).isEmpty());
        host.tick();
        assertEquals(1, all(StingingOrchidEntity.class).size(), "the countdown went on where it was");
    }
}
