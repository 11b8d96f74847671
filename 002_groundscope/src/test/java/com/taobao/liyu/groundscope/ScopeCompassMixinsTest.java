package com.taobao.liyu.groundscope;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The jobs of ground_designator_scope's mixins, applied by the host's agent: the vanilla compass needle and the nav table. */
class ScopeCompassMixinsTest extends ScopeHost {
	@Test
	void aVanillaCompassBoundToTheScopePointsAtItsStoredTarget() {
		dev.setPos(3.5, -60, 7.5);
		ItemStack compass = offhand(Items.COMPASS, 1);
		bind();
		// Ten blocks north of the target, facing south (yaw 0): the target is straight ahead, spawn is not.
		dev.setPos(3.5, -60, -2.5);
		assertEquals(0.0F, host.itemProperty(compass, "angle"), 1.0E-3F);
	}

	/** A compass bound to a scope that this world never knew, with that stored target, goes into the table through its item handler. */
	private Vec3 hopperIntoTable(BlockPos table, GlobalPos stored) {
		ItemStack compass = new ItemStack(Items.COMPASS);
		ScopeBindingData.updateCompassTarget(compass, UUID.randomUUID(), stored);
		dev.setItemInHand(InteractionHand.MAIN_HAND, compass);
		assertTrue(host.storeInNavTable(table, true));
		return host.navTarget(table);
	}

	@Test
	void theNavTableTakesABoundCompassAndSteersForTheScopesTargetElseTheCompasssOwn() {
		ItemStack compass = offhand(Items.COMPASS, 1);
		bind();
		// Far from any player, so designating does not update the compass the table holds.
		BlockPos far = new BlockPos(1000, -60, 0);
		host.swapHands();
		assertTrue(host.storeInNavTable(far, false));
		host.swapHands();
		designate(-90, 45);
		GlobalPos designated = ScopeTargetRegistry.get(dev.level(), id()).orElseThrow();
		assertNotEquals(Optional.of(designated), ScopeBindingData.compassTarget(compass));
		assertEquals(Vec3.atCenterOf(designated.pos()).toString(), String.valueOf(host.navTarget(far)));

		assertEquals("(5.5, -59.5, 5.5)", String.valueOf(hopperIntoTable(new BlockPos(2, -60, 2), GlobalPos.of(Level.OVERWORLD, new BlockPos(5, -60, 5)))));
		assertNull(hopperIntoTable(new BlockPos(3, -60, 2), GlobalPos.of(Level.NETHER, new BlockPos(5, -60, 5))));
	}
}
