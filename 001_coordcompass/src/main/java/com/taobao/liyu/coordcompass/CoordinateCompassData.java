/*
 * Stores a compass binding in two vanilla item components and reads it back. The lodestone tracker
 * makes the compass point at a coordinate. Custom data holds a bound flag, a mode string and, in
 * player mode, the target's UUID and name. The readers report a binding only when the item is a
 * compass, the bound flag is set and the mode matches. A compass tied to a real lodestone, without
 * these keys, therefore reads as unbound.
 */
package com.taobao.liyu.coordcompass;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.LodestoneTracker;

public final class CoordinateCompassData {
    private static final String BOUND_KEY = "coordinate_compass_bound";
    private static final String MODE_KEY = "coordinate_compass_mode";
    private static final String COORDINATE_MODE = "coordinate";
    private static final String PLAYER_MODE = "player";
    private static final String PLAYER_UUID_KEY = "coordinate_compass_player_uuid";
    private static final String PLAYER_NAME_KEY = "coordinate_compass_player_name";

    private CoordinateCompassData() {
    }

    /**
     * tracked is false, so the vanilla tracker does not clear the target when no lodestone block
     * stands at that position.
     */
    public static void bindCoordinateTarget(ItemStack compass, GlobalPos target) {
        compass.set(
                DataComponents.LODESTONE_TRACKER,
                new LodestoneTracker(Optional.of(target), false)
        );
        CustomData.update(DataComponents.CUSTOM_DATA, compass, tag -> {
            tag.putBoolean(BOUND_KEY, true);
            tag.putString(MODE_KEY, COORDINATE_MODE);
            // Removing the player keys means a compass switched from player mode keeps no stale
            // UUID or name.
            tag.remove(PLAYER_UUID_KEY);
            tag.remove(PLAYER_NAME_KEY);
        });
    }

    public static void bindPlayerTarget(ItemStack compass, UUID uuid, String name) {
        // The lodestone tracker is removed, so the compass no longer carries the old coordinate
        // for coordinateTarget or vanilla pointing.
        compass.remove(DataComponents.LODESTONE_TRACKER);
        CustomData.update(DataComponents.CUSTOM_DATA, compass, tag -> {
            tag.putBoolean(BOUND_KEY, true);
            tag.putString(MODE_KEY, PLAYER_MODE);
            tag.putUUID(PLAYER_UUID_KEY, uuid);
            tag.putString(PLAYER_NAME_KEY, name);
        });
    }

    /**
     * Removes only this mod's keys, so any other custom data on the stack is kept.
     */
    public static void clearBinding(ItemStack compass) {
        compass.remove(DataComponents.LODESTONE_TRACKER);
        CustomData.update(DataComponents.CUSTOM_DATA, compass, tag -> {
            tag.remove(BOUND_KEY);
            tag.remove(MODE_KEY);
            tag.remove(PLAYER_UUID_KEY);
            tag.remove(PLAYER_NAME_KEY);
        });
    }

    public static boolean hasBinding(ItemStack compass) {
        return coordinateTarget(compass).isPresent() || trackedPlayerUuid(compass).isPresent();
    }

    public static Optional<GlobalPos> coordinateTarget(ItemStack compass) {
        if (!isCoordinateCompass(compass) || !isMode(compass, COORDINATE_MODE)) {
            return Optional.empty();
        }

        LodestoneTracker tracker = compass.get(DataComponents.LODESTONE_TRACKER);
        // A coordinate-mode compass whose tracker was removed some other way reports no target
        // instead of failing.
        return tracker == null ? Optional.empty() : tracker.target();
    }

    public static Optional<UUID> trackedPlayerUuid(ItemStack compass) {
        if (!isCoordinateCompass(compass) || !isMode(compass, PLAYER_MODE)) {
            return Optional.empty();
        }

        CustomData data = compass.get(DataComponents.CUSTOM_DATA);
        if (data == null) {
            return Optional.empty();
        }
        CompoundTag tag = data.copyTag();
        // A player-mode compass without a UUID key yields empty, and hasBinding then reports it as
        // unbound.
        return tag.hasUUID(PLAYER_UUID_KEY) ? Optional.of(tag.getUUID(PLAYER_UUID_KEY)) : Optional.empty();
    }

    public static Optional<String> trackedPlayerName(ItemStack compass) {
        if (!isCoordinateCompass(compass) || !isMode(compass, PLAYER_MODE)) {
            return Optional.empty();
        }

        CustomData data = compass.get(DataComponents.CUSTOM_DATA);
        if (data == null) {
            return Optional.empty();
        }
        // getString returns an empty string when the key is missing, and that case is mapped to an
        // empty Optional.
        String name = data.copyTag().getString(PLAYER_NAME_KEY);
        return name.isEmpty() ? Optional.empty() : Optional.of(name);
    }

    private static boolean isCoordinateCompass(ItemStack compass) {
        if (!compass.is(Items.COMPASS)) {
            return false;
        }

        CustomData data = compass.get(DataComponents.CUSTOM_DATA);
        if (data == null) {
            return false;
        }
        // getBoolean returns false when the key is absent, so only stacks written by the bind
        // methods pass this check.
        return data.copyTag().getBoolean(BOUND_KEY);
    }

    private static boolean isMode(ItemStack compass, String mode) {
        CustomData data = compass.get(DataComponents.CUSTOM_DATA);
        // Calling equals on the expected mode means a missing key, which reads as an empty string,
        // never matches.
        return data != null && mode.equals(data.copyTag().getString(MODE_KEY));
    }
}
