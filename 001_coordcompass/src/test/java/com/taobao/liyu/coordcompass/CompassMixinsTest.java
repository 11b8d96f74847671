package com.taobao.liyu.coordcompass;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/** The jobs of coordinate_compass's mixins, applied by the host's agent: the needle and the nav table's target. */
class CompassMixinsTest extends CompassHost {
    private float needle(ItemStack compass) {
        return host.itemProperty(compass, "angle");
    }

    /** Whether the needle turns from one tick to the next, as it does with no target. */
    private boolean spins(ItemStack compass) {
        float before = needle(compass);
        host.tick(1);
        return needle(compass) != before;
    }

    @Test
    void theNeedlePointsAtTheCoordinateOrTheTrackedPlayerAndSpinsWithoutOne() {
        // Dev stands at 0.5 -60 0.5 facing south (yaw 0): east is a quarter turn to the left.
        ItemStack compass = compassInHand();
        run("coordcompass set 10 -60 0");
        assertEquals(0.75F, needle(compass), 1.0E-3F);
        run("coordcompass set 10 -60 0 the_nether");
        assertTrue(spins(compass));

        run("coordcompass player Alex");
        alex.setPos(0.5, -60, 20.5);
        host.tick(5);
        assertEquals(0.0F, needle(compass), 1.0E-3F);
        host.leave(alex);
        host.tick(5);
        assertTrue(spins(compass));

        host.join("Alex").setPos(0.5, -60, 20.5);
        host.tick(5);
        assertEquals(0.0F, needle(compass), 1.0E-3F);
        ItemStack kept = compass.copy();
        compass.setCount(0);
        host.tick(41);
        assertTrue(spins(kept));
    }

    @Test
    void theNavTableSteersForTheCoordinateInItsDimensionOrTheTrackedPlayersBlock() {
        BlockPos table = new BlockPos(0, -60, 3);
        BlockPos netherBound = new BlockPos(1, -60, 3);
        BlockPos playerBound = new BlockPos(2, -60, 3);
        compassInHand();
        run("coordcompass set 10 -50 4");
        assertTrue(host.storeInNavTable(table, false));
        assertEquals("(10.5, -49.5, 4.5)", String.valueOf(host.navTarget(table)));
        compassInHand();
        run("coordcompass set 10 -50 4 the_nether");
        assertTrue(host.storeInNavTable(netherBound, true));
        assertNull(host.navTarget(netherBound));

        // A player compass has no lodestone, so the table's slot and handler refuse it: it is set in directly.
        ItemStack tracking = compassInHand();
        run("coordcompass player Alex");
        host.navTable(playerBound).setItem(0, tracking);
        alex.setPos(7.5, -60, 8.5);
        assertEquals("(7.5, -59.5, 8.5)", String.valueOf(host.navTarget(playerBound)));
        alex.level().removeEntity(alex);
        host.server.getLevel(Level.NETHER).addFreshEntity(alex);
        assertNull(host.navTarget(playerBound));
        host.leave(alex);
        assertNull(host.navTarget(playerBound));
    }
}
