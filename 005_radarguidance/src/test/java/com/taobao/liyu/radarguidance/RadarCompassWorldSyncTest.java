/*
 * Checks the server-side sync of bound compasses stored in chests. A copy of a bound compass is
 * given a stale lodestone tracker and the coordinate flag. Once the radar locks a target, the copy
 * in a chest near the players at spawn is rewritten to point at it. A copy in a chest 500 blocks
 * away is also placed.
 */
package com.taobao.liyu.radarguidance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class RadarCompassWorldSyncTest extends RadarHost {
    /**
     * NEAR is a few blocks from spawn, where Dev and Alex stand; FAR is 500 blocks east.
     */
    private static final BlockPos NEAR = new BlockPos(5, -60, 5);
    private static final BlockPos FAR = new BlockPos(500, -60, 0);

    private ItemStack inChest(BlockPos pos) {
        return host.chest(pos).getItem(0);
    }

    @Test
    void boundCompassesInChestsNearPlayersDropOtherTargetsOnceTheRadarHasOne() {
        TargetRadarBlockEntity radar = placeRadar(RADAR);
        // The copy stands for a bound compass that also carries a tracker at 0 0 0 and the
        // coordinate flag from another binding.
        ItemStack stale = boundCompass().copy();
        stale.set(DataComponents.LODESTONE_TRACKER, new LodestoneTracker(Optional.of(GlobalPos.of(Level.OVERWORLD, BlockPos.ZERO)), true));
        CustomData.update(DataComponents.CUSTOM_DATA, stale, tag -> tag.putBoolean("coordinate_compass_bound", true));
        host.chest(NEAR).setItem(0, stale.copy());
        host.chest(FAR).setItem(0, stale.copy());
        host.tick(11);
        // While the radar has no target the near compass keeps a tracker, so nothing is dropped
        // before a lock exists.
        assertNotNull(inChest(NEAR).get(DataComponents.LODESTONE_TRACKER));

        host.spawnZombie(10, -60, 0);
        host.tick(11);
        // the radar's target stays on the compass as its fallback
        assertEquals(new LodestoneTracker(Optional.of(GlobalPos.of(Level.OVERWORLD, new BlockPos(10, -60, 0))), false), inChest(NEAR).get(DataComponents.LODESTONE_TRACKER));
        assertFalse(inChest(NEAR).get(DataComponents.CUSTOM_DATA).copyTag().contains("coordinate_compass_bound"));
        assertEquals(Optional.of(radar.radarId()), RadarCompassData.radarId(inChest(NEAR)));
        // The far copy still carries a tracker.
        assertNotNull(inChest(FAR).get(DataComponents.LODESTONE_TRACKER));
    }
}
