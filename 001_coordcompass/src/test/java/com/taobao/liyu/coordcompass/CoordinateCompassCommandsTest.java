/*
 * Checks each coordcompass subcommand (set, give, player, clear, status) through CompassHost:
 * every test runs commands as Dev, compares the chat reply, then reads the data components the
 * command wrote. compassInHand returns the live main-hand stack, so later assertions on it see
 * what each command changed. Refusals are covered as well: no compass held, an unknown dimension
 * or player, and clearing an unbound compass.
 */
package com.taobao.liyu.coordcompass;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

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

class CoordinateCompassCommandsTest extends CompassHost {
    @Test
    void setBindsTheCompassInHandInThePlayersDimension() {
        ItemStack compass = compassInHand();

        // Dev stands at 0.5 -60 0.5, so "~3" gives x 3.5 (block 3) and "~" keeps y at -60. The
        // leading slash is accepted too.
        assertEquals("Compass bound to minecraft:overworld at 3 -60 -2.", run("/coordcompass set ~3 ~ -2"));
        // The coordinate is stored as the lodestone tracker's target, in the dimension Dev stands
        // in.
        assertEquals(Optional.of(GlobalPos.of(Level.OVERWORLD, new BlockPos(3, -60, -2))), compass.get(DataComponents.LODESTONE_TRACKER).target());
        // The custom-data tag "coordinate_compass_mode" marks the kind of binding; a player
        // binding is checked through trackedPlayerUuid instead.
        assertEquals("coordinate", compass.get(DataComponents.CUSTOM_DATA).copyTag().getString("coordinate_compass_mode"));
        assertEquals("Coordinate Compass", name(compass));
        assertEquals("[Target: 3 -60 -2, Dimension: minecraft:overworld]", lore(compass));
        // The lock sound must be the last one played in Dev's level.
        assertEquals(SoundEvents.LODESTONE_COMPASS_LOCK, dev.serverLevel().playedSounds.getLast());
    }

    @Test
    void theOffHandCompassIsUsedWhenTheMainHandHasNone() {
        // With both hands empty the command refuses, before any dimension argument is looked at.
        assertEquals("Hold a compass in your main hand or off hand.", run("coordcompass set 1 2 3"));
        ItemStack compass = new ItemStack(Items.COMPASS);
        // The compass is written straight into off-hand slot 0, so the main hand stays empty and
        // the fallback has to be taken.
        dev.getInventory().offhand.set(0, compass);

        assertEquals("Compass bound to minecraft:the_nether at 1 2 3.", run("coordcompass set 1 2 3 minecraft:the_nether"));
        assertEquals("[Target: 1 2 3, Dimension: minecraft:the_nether]", lore(compass));
        // An unknown dimension id is refused with its own message.
        assertEquals("Unknown dimension 'minecraft:nowhere'", run("coordcompass set 1 2 3 minecraft:nowhere"));
    }

    @Test
    void giveAddsABoundCompassAndDropsItWhenTheInventoryIsFull() {
        // "the_end" without a namespace resolves to minecraft:the_end. The empty inventory takes
        // the new compass in slot 0, the selected main-hand slot.
        assertEquals("Gave a compass bound to minecraft:the_end at 5 6 7.", run("coordcompass give 5 6 7 the_end"));
        ItemStack given = dev.getItemInHand(InteractionHand.MAIN_HAND);
        assertEquals(Optional.of(GlobalPos.of(Level.END, new BlockPos(5, 6, 7))), CoordinateCompassData.coordinateTarget(given));

        // Slots 1 to 35 plus the compass in slot 0 fill all 36 main slots, so the next give has to
        // drop its compass.
        for (int slot = 1; slot < 36; slot++) {
            dev.getInventory().items.set(slot, new ItemStack(Items.COMPASS));
        }
        assertEquals("Your inventory is full, so the compass was dropped.\nGave a compass bound to minecraft:overworld at 8 9 10.",
                run("coordcompass give 8 9 10"));
        // Only the second compass was dropped, so the last ItemEntity found is that one.
        ItemEntity dropped = null;
        for (Entity entity : dev.level().getAllEntities()) {
            if (entity instanceof ItemEntity item) {
                dropped = item;
            }
        }
        assertEquals(Optional.of(GlobalPos.of(Level.OVERWORLD, new BlockPos(8, 9, 10))), CoordinateCompassData.coordinateTarget(dropped.getItem()));
    }

    @Test
    void playerBindsTheCompassToAnOnlinePlayer() {
        ItemStack compass = compassInHand();
        run("coordcompass set 1 2 3");

        // An unknown name leaves the earlier coordinate binding and its custom name untouched.
        assertEquals("No player was found", run("coordcompass player Nobody"));
        assertEquals("Coordinate Compass", name(compass));

        assertEquals("Compass bound to player Alex.", run("coordcompass player Alex"));
        assertEquals(Optional.of(alex.getUUID()), CoordinateCompassData.trackedPlayerUuid(compass));
        // Switching to a player removes the lodestone tracker; the player is held by UUID.
        assertNull(compass.get(DataComponents.LODESTONE_TRACKER));
        assertEquals("Player Compass: Alex", name(compass));
        assertEquals("[Tracking: Alex]", lore(compass));
    }

    @Test
    void clearUnbindsAndRefusesWithoutACompassOrABinding() {
        assertEquals("Hold a compass in your main hand or off hand.", run("coordcompass clear"));
        ItemStack compass = compassInHand();
        // A plain compass gets its own refusal, unlike having no compass at all.
        assertEquals("This compass is not bound.", run("coordcompass clear"));
        run("coordcompass player Alex");

        assertEquals("Compass binding cleared.", run("coordcompass clear"));
        assertFalse(CoordinateCompassData.hasBinding(compass));
        // Clearing also removes the custom name and lore the binding added.
        assertNull(name(compass));
        assertNull(lore(compass));
    }

    @Test
    void statusTellsTheBinding() {
        compassInHand();
        assertEquals("The compass is not bound.", run("coordcompass status"));
        run("coordcompass set 4 5 6");
        assertEquals("The compass points to minecraft:overworld at 4 5 6.", run("coordcompass status"));
        run("coordcompass player Alex");
        assertEquals("The compass tracks player Alex.", run("coordcompass status"));
        // Status answers only the sender: the tracked player gets no message.
        assertTrue(host.messages(alex).isEmpty());
    }
}
