/*
 * Renders the level through the host and reads back the boxes and label texts the overlay drew. A
 * zombie locked by a radar whose bound compass Dev carries is drawn as a box with its name until
 * it is removed. An overlay that the server stops sending disappears exactly sixty ticks later.
 */
package com.taobao.liyu.radarguidance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class RadarOverlayTest extends RadarHost {
    /**
     * AABB equality is exact on doubles, so each of the six bounds is compared within 1.0E-4
     * instead.
     */
    private static void assertBox(AABB expected, AABB drawn) {
        double[] want = {expected.minX, expected.minY, expected.minZ, expected.maxX, expected.maxY, expected.maxZ};
        double[] got = {drawn.minX, drawn.minY, drawn.minZ, drawn.maxX, drawn.maxY, drawn.maxZ};
        for (int i = 0; i < want.length; i++) {
            assertEquals(want[i], got[i], 1.0E-4);
        }
    }

    @Test
    void aPlayerCarryingABoundCompassSeesTheTargetsBoxUntilTheTargetIsGone() {
        placeRadar(RADAR);
        boundCompass();
        Zombie zombie = host.spawnZombie(10, -60, 4);
        host.tick(11);

        List<AABB> boxes = host.renderLevel();
        assertEquals(1, boxes.size());
        // The drawn box is the zombie's bounding box grown by 0.25 on every side.
        assertBox(zombie.getBoundingBox().inflate(0.25), boxes.getFirst());
        assertEquals(List.of("Zombie"), host.minecraft.renderBuffers().bufferSource().texts);

        dev.level().removeEntity(zombie);
        // Two ticks after the zombie is removed, nothing is drawn.
        host.tick(2);
        assertEquals(List.of(), host.renderLevel());
    }

    @Test
    void anOverlayNoLongerSentExpiresAfterSixtyTicks() {
        placeRadar(RADAR);
        boundCompass();
        host.spawnZombie(10, -60, 4);
        host.tick(11);
        // the locked target is sent every other tick: stop carrying the compass right after a tick that sent it
        List<CustomPacketPayload> received = host.minecraft.player.connection.received;
        // The first pass always ticks once. A second tick runs only if the first received nothing,
        // and since the lock is sent every other tick that second tick receives it. The loop
        // therefore stops right after a tick that sent.
        for (int tick = 0; tick < 2 && (tick == 0 || received.isEmpty()); tick++) {
            received.clear();
            host.tick(1);
        }
        assertFalse(received.isEmpty());

        // Emptying the last hotbar slot takes the bound compass away, so the server stops sending
        // the overlay.
        dev.getInventory().items.set(8, ItemStack.EMPTY);
        host.tick(59);
        // After 59 ticks the cached box is still drawn, and the 60th tick removes it.
        assertEquals(1, host.renderLevel().size());
        host.tick(1);
        assertEquals(List.of(), host.renderLevel());
    }
}
