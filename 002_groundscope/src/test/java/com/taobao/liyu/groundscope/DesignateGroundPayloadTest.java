/*
 * Checks designation through the scope: a left-click while using the scope is cancelled, records
 * the looked-at block in ScopeTargetRegistry and replies in chat. It also retargets every compass
 * bound to that scope that sits near an online player, whether in Dev's hands and inventory or in
 * chests. Refusals are covered too, along with the limit of one designation per tick.
 */
package com.taobao.liyu.groundscope;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Optional;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class DesignateGroundPayloadTest extends ScopeHost {
	private static final BlockPos NEAR_DEV = new BlockPos(5, -60, 5);
	private static final BlockPos NEAR_ALEX = new BlockPos(1000, -60, 3);
	/**
	 * 500 blocks from both Dev and Alex, so a chest here keeps its old target.
	 */
	private static final BlockPos NEAR_NOBODY = new BlockPos(500, -60, 0);

	private Optional<BlockPos> target(ItemStack compass) {
		// Compares only the block position, not the dimension.
		return ScopeBindingData.compassTarget(compass).map(GlobalPos::pos);
	}

	private Optional<BlockPos> chestTarget(BlockPos chest) {
		return target(host.chest(chest).getItem(0));
	}

	@Test
	void aClickThroughTheScopeIsCancelledAndRetargetsTheBoundCompassesNearPlayers() {
		host.join("Alex").setPos(1000.5, -60, 0.5);
		offhand(Items.COMPASS, 1);
		bind();
		// The copy fills inventory slot 1, because the scope holds slot 0. Each chest gets a copy
		// in slot 0.
		host.give(dev, dev.getOffhandItem().copy());
		for (BlockPos chest : new BlockPos[] {NEAR_DEV, NEAR_ALEX, NEAR_NOBODY}) {
			host.chest(chest).setItem(0, dev.getOffhandItem().copy());
		}

		// The eyes are at -58.38, 1.62 above the ground top at -60. Looking south at 45 degrees,
		// the ray drops 1.62 over 1.62 blocks, from z 0.5 to about 2.12, which is block 0 -61 2.
		assertEquals("Target designated at 0 -61 2.", designate(0, 45));
		// No arm swings, because the click is cancelled.
		assertNull(host.minecraft.player.swingingArm);
		Optional<BlockPos> designated = Optional.of(new BlockPos(0, -61, 2));
		assertEquals(Optional.of(GlobalPos.of(Level.OVERWORLD, designated.get())), ScopeTargetRegistry.get(dev.serverLevel(), id()));
		assertEquals(designated, target(dev.getOffhandItem()));
		assertEquals(designated, target(dev.getInventory().items.get(1)));
		assertEquals(designated, chestTarget(NEAR_DEV));
		assertEquals(designated, chestTarget(NEAR_ALEX));
		// This chest still holds the target written at bind time.
		assertEquals(Optional.of(new BlockPos(0, -60, 0)), chestTarget(NEAR_NOBODY));
	}

	@Test
	void oneDesignationATickAndOnlyWhileLookingThroughTheScope() {
		offhand(Items.COMPASS, 1);
		bind();
		host.look(0, 90);
		// Without using the scope a click is an ordinary swing and designates nothing.
		host.attack();
		assertEquals(InteractionHand.MAIN_HAND, host.minecraft.player.swingingArm);
		assertEquals("", messages());

		host.useItem(InteractionHand.MAIN_HAND);
		host.openScreen(new Screen(Component.literal("Chat")) {
		});
		// While a screen is open, a click designates nothing.
		host.attack();
		assertEquals("", messages());
		host.openScreen(null);

		host.tick(1);
		host.attack();
		// Two clicks in one tick produce one designation.
		host.attack();
		assertEquals("Target designated at 0 -61 0.", messages());
		host.tick(1);
		host.attack();
		// host.messages returns only the messages since the last read, so this line is the next
		// tick's own designation.
		assertEquals("Target designated at 0 -61 0.", messages());
	}

	@Test
	void anUnboundScopeOrALookAtNothingDesignatesNothing() {
		// A scope with no bound compass refuses.
		assertEquals("This scope is not bound to a compass.", designate(0, 90));
		offhand(Items.COMPASS, 1);
		bind();
		// Looking 10 degrees upward, the ray meets no block.
		assertEquals("No ground in sight.", designate(0, -10));
		// The eyes are 1.62 above the ground: at 0.45 degrees down it is more than 192 blocks away.
		assertEquals("No ground in sight.", designate(0, 0.45F));
		// At 0.5 degrees down, 1.62 / tan(0.5°) ≈ 185.6 blocks plus the start at z 0.5 gives z ≈
		// 186.1, block 186, which is within 192.
		assertEquals("Target designated at 0 -61 186.", designate(0, 0.5F));
	}
}
