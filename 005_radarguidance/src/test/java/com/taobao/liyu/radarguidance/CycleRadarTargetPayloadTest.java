/*
 * Presses the cycle key through RadarHost.cycle and compares the chat messages Dev receives:
 * without a bound compass, when stepping between two zombies, and when there is no target.
 */
package com.taobao.liyu.radarguidance;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CycleRadarTargetPayloadTest extends RadarHost {
    @Test
    void theCycleKeyStepsTheRadarOfTheCarriedCompassToItsNextTarget() {
        placeRadar(RADAR);
        host.spawnZombie(10, -60, 0);
        host.spawnZombie(20, -60, 0);
        host.tick(1);
        assertEquals("Carry a compass bound to a target radar.", cycle());

        boundCompass();
        // Distances are from the radar at 3 -60 0: 20 - 3 = 17 and 10 - 3 = 7. The lock starts on
        // the nearest, so the first press steps to the farther zombie and the second wraps back.
        assertEquals("Hostile target: Zombie, 17 blocks away at 20 -60 0", cycle());
        assertEquals("Hostile target: Zombie, 7 blocks away at 10 -60 0", cycle());
    }

    @Test
    void withNothingToFindTheKeySaysSo() {
        TargetRadarBlockEntity radar = placeRadar(RADAR);
        boundCompass();
        assertEquals("The radar has no target in range.", cycle());
        radar.setMode(RadarTargetMode.STRUCTURE);
        host.subLevels().create("Far", 5000, -40, 0, 5, 3, 9);
        // The structure 5000 blocks away is counted but falls out of range, so the message lists
        // it under "out of range: 1".
        assertEquals("No structure target (structures: 1, own: 0, in range: 0, out of range: 1, invalid: 0).", cycle());
    }
}
