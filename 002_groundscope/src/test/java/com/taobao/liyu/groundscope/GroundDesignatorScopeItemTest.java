/*
 * Checks binding and using the scope. A sneaking use binds the off-hand compass, turning it into a
 * vanilla compass with the scope's id, a target at the player's block, a name, lore and the lock
 * sound. Without sneaking the scope is used like a spyglass and binds nothing. Extra designator
 * compasses in the off hand go to the inventory or are dropped.
 */
package com.taobao.liyu.groundscope;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class GroundDesignatorScopeItemTest extends ScopeHost {
	@Test
	void sneakUseBindsTheOffHandCompassAndARebindKeepsTheId() {
		offhand(ModItems.GROUND_DESIGNATOR_COMPASS.get(), 1);
		// Binding targets Dev's block, 3 -60 7, not a looked-at block.
		dev.setPos(3.5, -60, 7.5);

		String message = bind();
		ItemStack compass = dev.getOffhandItem();
		// The reply shows the first eight characters of the scope's UUID.
		assertEquals("Compass bound to scope " + id().toString().substring(0, 8) + ".", message);
		assertTrue(compass.is(Items.COMPASS));
		assertEquals(Optional.of(id()), ScopeBindingData.compassId(compass));
		assertEquals(Optional.of(GlobalPos.of(Level.OVERWORLD, new BlockPos(3, -60, 7))), ScopeBindingData.compassTarget(compass));
		assertEquals("Ground Designator Compass", compass.get(DataComponents.CUSTOM_NAME).getString());
		assertEquals(List.of("Target: 3, -60, 7", "Dimension: minecraft:overworld"), compass.get(DataComponents.LORE).lines().stream().map(line -> line.getString()).toList());
		assertEquals(SoundEvents.LODESTONE_COMPASS_LOCK, dev.serverLevel().playedSounds.getLast());

		// A second compass bound to the same scope gets the same id, so binding again keeps the
		// scope's id.
		ItemStack second = offhand(Items.COMPASS, 1);
		bind();
		assertEquals(ScopeBindingData.compassId(compass), ScopeBindingData.compassId(second));
	}

	@Test
	void withoutACompassNothingZoomsAndWithoutSneakingTheScopeIsASpyglass() {
		// Without a compass the bind is refused.
		assertEquals("Hold a compass in your off hand to bind it to the scope.", bind());
		host.sneak(true);
		host.useItem(InteractionHand.MAIN_HAND);
		// A sneaking use with no compass does not start using the scope.
		assertFalse(host.minecraft.player.isUsingItem());
		host.sneak(false);
		host.releaseUse();
		// Reads the earlier messages so that the later empty check sees only what the plain use
		// sent.
		messages();

		offhand(Items.COMPASS, 1);
		host.useItem(InteractionHand.MAIN_HAND);
		assertTrue(host.minecraft.player.isUsingItem());
		assertTrue(dev.isUsingItem());
		assertEquals("", messages());
		// A plain use gives the scope no id.
		assertEquals(Optional.empty(), ScopeBindingData.scopeId(scope));
	}

	@Test
	void ofSeveralDesignatorCompassesOneIsBoundAndTheRestGoToTheInventoryOrDrop() {
		offhand(ModItems.GROUND_DESIGNATOR_COMPASS.get(), 3);
		bind();
		// Only one of the three is bound and stays in the off hand.
		assertEquals(1, dev.getOffhandItem().getCount());
		assertTrue(ScopeBindingData.compassId(dev.getOffhandItem()).isPresent());
		// The other two go into the inventory as single stacks, since the compass stacks to 1.
		assertEquals(List.of(1, 1), dev.getInventory().items.stream().filter(stack -> stack.is(ModItems.GROUND_DESIGNATOR_COMPASS.get())).map(ItemStack::getCount).toList());

		// With slots 1 to 35 filled and the scope in slot 0 the inventory is full, so the leftover
		// compass is dropped.
		for (int slot = 1; slot < 36; slot++) {
			dev.getInventory().items.set(slot, new ItemStack(Items.COMPASS));
		}
		offhand(ModItems.GROUND_DESIGNATOR_COMPASS.get(), 2);
		bind();
		ItemStack dropped = ItemStack.EMPTY;
		for (Entity entity : dev.level().getAllEntities()) {
			if (entity instanceof ItemEntity item) {
				dropped = item.getItem();
			}
		}
		assertTrue(dropped.is(ModItems.GROUND_DESIGNATOR_COMPASS.get()));
		assertEquals(1, dropped.getCount());
	}
}
