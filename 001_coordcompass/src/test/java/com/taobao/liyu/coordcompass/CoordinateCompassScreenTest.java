/*
 * Drives CoordinateCompassScreen through the host's simulated client. useItem fires the
 * right-click that opens the screen; clicks, key presses and typed text then act on it, and the
 * test checks the drawn strings, the edit-box values and the compass data the server wrote.
 * Coordinate entry, picking from the player list, and cancelling are each covered.
 */
package com.taobao.liyu.coordcompass;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taobao.liyu.coordcompass.client.CoordinateCompassScreen;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class CoordinateCompassScreenTest extends CompassHost {
    @Test
    void usingACompassOpensTheScreenWhichBindsTypedCoordinates() {
        // With nothing in hand no screen opens, because ClientEntrypoint reacts only to a compass.
        host.useItem(InteractionHand.MAIN_HAND);
        assertNull(host.screen());
        ItemStack compass = compassInHand();
        host.useItem(InteractionHand.MAIN_HAND);
        assertInstanceOf(CoordinateCompassScreen.class, host.screen());
        assertEquals(List.of("Coordinate Compass", "Bind the compass in your hand", "X"), host.drawn().subList(0, 3));
        // The first three children are the X, Y and Z boxes, filled in from Dev's block position.
        assertEquals(List.of("0", "-60", "0"), host.screen().children().subList(0, 3).stream().map(field -> ((EditBox) field).getValue()).toList());

        // Focusing Z, deleting its "0" and typing "-" leaves a value that is not a whole number.
        // Enter then shows the error and keeps the screen open.
        host.clickButton("Z");
        host.pressKey(GLFW.GLFW_KEY_BACKSPACE);
        host.type("-");
        host.pressKey(GLFW.GLFW_KEY_ENTER);
        assertTrue(host.drawn().contains("Enter whole numbers for X, Y and Z."));

        // Typing "12" after the "-" makes Z -12, so Bind targets 0 -60 -12.
        host.type("12");
        host.clickButton("Bind");
        assertNull(host.screen());
        assertEquals(Optional.of(GlobalPos.of(Level.OVERWORLD, new BlockPos(0, -60, -12))), CoordinateCompassData.coordinateTarget(compass));
        assertEquals(List.of("Compass bound to minecraft:overworld at 0 -60 -12."), host.messages(dev));
    }

    @Test
    void playerModeBindsThePlayerPickedFromTheList() {
        ItemStack compass = compassInHand();
        // Bob joins, so the list holds two players other than Dev.
        host.join("Bob");
        host.useItem(InteractionHand.OFF_HAND);
        host.useItem(InteractionHand.MAIN_HAND);
        CoordinateCompassScreen screen = (CoordinateCompassScreen) host.screen();

        host.clickButton("Alex");
        assertEquals(List.of("Alex", "Bob"), host.drawn().subList(host.drawn().size() - 2, host.drawn().size()));
        // The list top sits 116 below a 210-tall panel centred on the screen. For a height of 240
        // that is 15 + 116 = 131, and the click lands at 156, on the second entry, Bob, as the
        // tracked UUID checked at the end shows.
        int listTop = (screen.height - 210) / 2 + 116;
        host.click(screen.width / 2.0, listTop + 25);
        assertTrue(host.drawn().contains("[x] Track player"));

        // Keypad Enter binds just as Enter does.
        host.pressKey(GLFW.GLFW_KEY_KP_ENTER);
        assertNull(host.screen());
        assertEquals(Optional.of(host.player("Bob").getUUID()), CoordinateCompassData.trackedPlayerUuid(compass));
    }

    @Test
    void playerModeWithNobodyElseOnlineAsksForAPlayerAndCancelCloses() {
        // With Alex gone, Dev is the only player online.
        host.leave(alex);
        compassInHand();
        host.useItem(InteractionHand.MAIN_HAND);

        host.clickButton("Track player");
        host.pressKey(GLFW.GLFW_KEY_ENTER);
        // "No player" is drawn twice when Enter is pressed with nobody to pick.
        assertEquals(2, host.drawn().stream().filter("No player"::equals).count());
        host.clickButton("Cancel");
        assertNull(host.screen());
        // Cancel closes the screen without sending any binding.
        assertTrue(host.messages(dev).isEmpty());
    }
}
