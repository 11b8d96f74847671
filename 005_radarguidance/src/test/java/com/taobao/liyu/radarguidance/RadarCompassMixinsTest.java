package com.taobao.liyu.radarguidance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The jobs of radar_guidance_link's mixins, applied by the host's agent: the vanilla compass needle and the nav table. */
class RadarCompassMixinsTest extends RadarHost {
    /** Whether the needle turns from one tick to the next, as it does with no target. */
    private boolean spins(ItemStack compass) {
        float before = host.itemProperty(compass, "angle");
        host.tick(1);
        return host.itemProperty(compass, "angle") != before;
    }

    @Test
    void aVanillaCompassBoundToTheRadarPointsAtItsCachedTargetAndSpinsWithoutOne() {
        placeRadar(RADAR);
        ItemStack compass = boundCompass();
        assertTrue(spins(compass));

        // Straight ahead of Dev, who stands at spawn facing south (yaw 0).
        Zombie zombie = host.spawnZombie(0.5, -60, 20.5);
        host.tick(11);
        assertEquals(0.0F, host.itemProperty(compass, "angle"), 1.0E-3F);

        dev.level().removeEntity(zombie);
        host.tick(2);
        assertTrue(spins(compass));
    }

    @Test
    void theNavTableTakesARadarCompassAndSteersForTheRadarsCurrentTarget() {
        placeRadar(RADAR);
        ItemStack compass = boundCompass();
        host.selectSlot(8);
        BlockPos clicked = new BlockPos(0, -60, 3);
        BlockPos fed = new BlockPos(1, -60, 3);
        assertTrue(host.storeInNavTable(clicked, false));
        dev.setItemInHand(InteractionHand.MAIN_HAND, compass.copy());
        assertTrue(host.storeInNavTable(fed, true));
        assertNull(host.navTarget(clicked));

        Zombie zombie = host.spawnZombie(10, -60, 20);
        host.tick(11);
        assertEquals(Vec3.atCenterOf(zombie.blockPosition()).toString(), String.valueOf(host.navTarget(fed)));

        host.breakBlock(RADAR);
        assertNull(host.navTarget(fed));
    }
}
