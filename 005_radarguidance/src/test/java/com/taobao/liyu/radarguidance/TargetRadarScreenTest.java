/*
 * Drives the radar's screen as Dev. Using the radar opens TargetRadarScreen with its title, slot
 * label, mode and lock status. The mode buttons change the mode and rescan at once, and Escape
 * closes both the screen and the server menu. Walking away closes the menu on the next tick.
 */
package com.taobao.liyu.radarguidance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taobao.liyu.radarguidance.client.TargetRadarScreen;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class TargetRadarScreenTest extends RadarHost {
    @Test
    void usingTheRadarOpensItsScreenWhoseButtonsSwitchTheModeAndRescan() {
        TargetRadarBlockEntity radar = placeRadar(RADAR);
        host.tick(1);
        host.useOn(RADAR, Direction.UP);
        assertInstanceOf(TargetRadarScreen.class, host.screen());
        // A fresh radar is in Hostile mode and has found nothing yet.
        assertTrue(host.drawn().containsAll(List.of("Target Radar", "Compass", "Mode: Hostile", "No target")));

        host.clickButton("Player");
        assertEquals(RadarTargetMode.PLAYER, radar.mode());
        // In Player mode, Alex at spawn is locked right away, so the screen reads "Target locked".
        assertTrue(host.drawn().containsAll(List.of("Mode: Player", "Target locked")));
        Zombie zombie = host.spawnZombie(10, -60, 0);
        host.clickButton("Hostile");
        // No tick passes between the spawn and the click, so the Hostile button must rescan to
        // lock the zombie.
        assertEquals("entity:" + zombie.getUUID(), radar.currentTarget().orElseThrow().key());

        host.pressKey(GLFW.GLFW_KEY_ESCAPE);
        assertNull(host.screen());
        // The server side also returns Dev to the inventory menu.
        assertSame(dev.inventoryMenu, dev.containerMenu);
    }

    @Test
    void theMenuClosesWhenThePlayerWalksAway() {
        placeRadar(RADAR);
        host.useOn(RADAR, Direction.UP);
        // Dev stands nine blocks from the radar's centre at 3.5, and one tick is enough for the
        // menu to close.
        dev.setPos(12.5, -60, 0.5);
        host.tick(1);
        assertNull(host.screen());
        assertSame(dev.inventoryMenu, dev.containerMenu);
    }
}
