/*
 * Binds compasses in the radar's compass slot through the menu. A radar compass carrying a
 * lodestone tracker and the coordinate-compass flag becomes a vanilla compass whose custom data
 * names the radar's id, position and dimension, and the tracker and flag are removed. The test
 * then checks the stack's name and lore, that the client's menu shows the same stack, taking the
 * compass back out, and that only one compass of a stack goes in.
 */
package com.taobao.liyu.radarguidance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class RadarCompassDataTest extends RadarHost {
    @Test
    void aCompassPutInTheSlotBecomesAVanillaCompassBoundToTheRadar() {
        TargetRadarBlockEntity radar = placeRadar(RADAR);
        ItemStack compass = new ItemStack(ModItems.RADAR_COMPASS.get());
        // The tracker and the "coordinate_compass_bound" flag stand for an earlier coordinate
        // binding that binding to the radar must strip (asserted below).
        compass.set(DataComponents.LODESTONE_TRACKER, new LodestoneTracker(Optional.of(GlobalPos.of(Level.OVERWORLD, BlockPos.ZERO)), true));
        CustomData.update(DataComponents.CUSTOM_DATA, compass, tag -> tag.putBoolean("coordinate_compass_bound", true));

        ItemStack bound = putInSlot(compass);
        assertTrue(bound.is(Items.COMPASS));
        assertEquals(Optional.of(radar.radarId()), RadarCompassData.radarId(bound));
        assertEquals(Optional.of(RADAR), RadarCompassData.radarPos(bound));
        assertEquals(Optional.of("minecraft:overworld"), RadarCompassData.radarDimension(bound));
        assertNull(bound.get(DataComponents.LODESTONE_TRACKER));
        assertFalse(bound.get(DataComponents.CUSTOM_DATA).copyTag().contains("coordinate_compass_bound"));
        assertEquals("Radar Compass", bound.get(DataComponents.CUSTOM_NAME).getString());
        // The lore gives RADAR's coordinates and the radar's default mode, Hostile.
        assertEquals(List.of("Radar: 3, -60, 0", "Mode: Hostile"), bound.get(DataComponents.LORE).lines().stream().map(Component::getString).toList());
        // the client's copy of the menu shows the same stack
        assertTrue(ItemStack.matches(bound, ((AbstractContainerScreen<?>) host.screen()).getMenu().slots.get(0).getItem()));

        // Shift-clicking menu slot 0 moves the bound compass out. It lands in inventory index 8,
        // the last hotbar slot, and keeps its radar id.
        host.shiftClickSlot(0);
        assertTrue(radar.isEmpty());
        assertEquals(Optional.of(radar.radarId()), RadarCompassData.radarId(dev.getInventory().items.get(8)));
        ItemStack three = new ItemStack(Items.COMPASS, 3);
        // From a stack of three only one compass enters the slot. The two left in Dev's hand stay
        // unbound, so radarId of that stack is empty.
        assertEquals(1, putInSlot(three).getCount());
        assertEquals(2, three.getCount());
        assertEquals(Optional.empty(), RadarCompassData.radarId(three));
    }
}
