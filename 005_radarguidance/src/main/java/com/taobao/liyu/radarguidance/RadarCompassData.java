/*
 * Reads and writes the radar binding that a compass stack keeps in its custom data tag: a bound
 * flag, the radar id, its block coordinates and its dimension name. bind stamps a compass with a
 * radar's data plus a translated name and lore. updateFallback keeps that binding while pointing
 * the compass's lodestone target at a given position. Both first strip any lodestone target and
 * coordinate-compass keys, so only one kind of target stays on the stack. The readers return empty
 * when the stack has no custom data, and, for id and position, when the bound flag is unset.
 */
package com.taobao.liyu.radarguidance;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.component.LodestoneTracker;

public final class RadarCompassData {
    private static final String RADAR_BOUND_KEY = "radar_guidance_bound";
    private static final String RADAR_UUID_KEY = "radar_guidance_uuid";
    private static final String RADAR_X_KEY = "radar_guidance_x";
    private static final String RADAR_Y_KEY = "radar_guidance_y";
    private static final String RADAR_Z_KEY = "radar_guidance_z";
    private static final String RADAR_DIM_KEY = "radar_guidance_dimension";
    private static final String COORDINATE_COMPASS_BOUND_KEY = "coordinate_compass_bound";
    private static final String COORDINATE_COMPASS_MODE_KEY = "coordinate_compass_mode";
    private static final String COORDINATE_COMPASS_PLAYER_UUID_KEY = "coordinate_compass_player_uuid";
    private static final String COORDINATE_COMPASS_PLAYER_NAME_KEY = "coordinate_compass_player_name";

    private RadarCompassData() {
    }

    /**
     * A stack counts as a radar compass only by its bound flag, whatever its item type.
     */
    public static boolean isRadarCompass(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        return data != null && data.copyTag().getBoolean(RADAR_BOUND_KEY);
    }

    /**
     * Only a vanilla compass that already has a lodestone tracker component counts.
     */
    public static boolean hasLodestoneTarget(ItemStack stack) {
        return stack.is(Items.COMPASS) && stack.get(DataComponents.LODESTONE_TRACKER) != null;
    }

    public static boolean canUseInNavigationTable(ItemStack stack) {
        return isRadarCompass(stack) || hasLodestoneTarget(stack);
    }

    public static boolean canBindRadarCompass(ItemStack stack) {
        return stack.is(ModItems.RADAR_COMPASS.get()) || stack.is(Items.COMPASS);
    }

    /**
     * A vanilla compass or any other item is returned as the same stack. A mod radar compass comes
     * back as a copy turned into a vanilla compass of count one.
     */
    public static ItemStack toRadarCompass(ItemStack stack) {
        if (stack.is(Items.COMPASS)) {
            return stack;
        }
        if (stack.is(ModItems.RADAR_COMPASS.get())) {
            return stack.transmuteCopy(Items.COMPASS, 1);
        }
        return stack;
    }

    /**
     * Does nothing while the radar has no level, since the dimension name comes from it. Example:
     * a radar at (10, 64, -3) writes x 10, y 64, z -3 and its dimension id string.
     */
    public static void bind(ItemStack compass, TargetRadarBlockEntity radar) {
        if (radar.getLevel() == null) {
            return;
        }

        // Clearing first removes any lodestone target and coordinate-compass keys, so the old
        // target cannot outlive the new binding.
        clearFixedCompassTarget(compass);
        CustomData.update(DataComponents.CUSTOM_DATA, compass, tag -> {
            tag.putBoolean(RADAR_BOUND_KEY, true);
            tag.putUUID(RADAR_UUID_KEY, radar.radarId());
            tag.putInt(RADAR_X_KEY, radar.getBlockPos().getX());
            tag.putInt(RADAR_Y_KEY, radar.getBlockPos().getY());
            tag.putInt(RADAR_Z_KEY, radar.getBlockPos().getZ());
            tag.putString(RADAR_DIM_KEY, radar.getLevel().dimension().location().toString());
        });
        // Name and lore are fixed at bind time. The lore shows the radar position and the mode it
        // had then, and updateFallback does not refresh it.
        compass.set(DataComponents.CUSTOM_NAME, Component.translatable("item.radar_guidance_link.radar_compass"));
        compass.set(DataComponents.LORE, new ItemLore(List.of(
                Component.translatable("lore.radar_guidance_link.radar", radar.getBlockPos().toShortString()),
                Component.translatable("lore.radar_guidance_link.mode", Component.translatable(radar.mode().translationKey()))
        )));
    }

    /**
     * Ignores stacks without the bound flag. Otherwise it reads the binding, clears fixed targets
     * and writes back only the fields that were present, so a missing id, position or blank
     * dimension stays missing.
     */
    public static void updateFallback(ItemStack compass, GlobalPos target) {
        if (!isRadarCompass(compass)) {
            return;
        }

        UUID radarId = radarId(compass).orElse(null);
        BlockPos radarPos = radarPos(compass).orElse(null);
        String dimension = radarDimension(compass).orElse("");
        clearFixedCompassTarget(compass);
        CustomData.update(DataComponents.CUSTOM_DATA, compass, tag -> {
            tag.putBoolean(RADAR_BOUND_KEY, true);
            if (radarId != null) {
                tag.putUUID(RADAR_UUID_KEY, radarId);
            }
            if (radarPos != null) {
                tag.putInt(RADAR_X_KEY, radarPos.getX());
                tag.putInt(RADAR_Y_KEY, radarPos.getY());
                tag.putInt(RADAR_Z_KEY, radarPos.getZ());
            }
            if (!dimension.isBlank()) {
                tag.putString(RADAR_DIM_KEY, dimension);
            }
        });
        // The target is the fallback: an untracked lodestone target, for logic that has no radar.
        compass.set(DataComponents.LODESTONE_TRACKER, new LodestoneTracker(Optional.of(target), false));
    }

    public static Optional<UUID> radarId(ItemStack compass) {
        CustomData data = compass.get(DataComponents.CUSTOM_DATA);
        if (data == null) {
            return Optional.empty();
        }

        CompoundTag tag = data.copyTag();
        return tag.getBoolean(RADAR_BOUND_KEY) && tag.hasUUID(RADAR_UUID_KEY)
                ? Optional.of(tag.getUUID(RADAR_UUID_KEY))
                : Optional.empty();
    }

    public static Optional<BlockPos> radarPos(ItemStack compass) {
        CustomData data = compass.get(DataComponents.CUSTOM_DATA);
        if (data == null) {
            return Optional.empty();
        }

        CompoundTag tag = data.copyTag();
        if (!tag.getBoolean(RADAR_BOUND_KEY)) {
            return Optional.empty();
        }

        // Missing coordinate keys read as 0, so a bound tag without coordinates yields position
        // (0, 0, 0) rather than empty.
        return Optional.of(new BlockPos(
                tag.getInt(RADAR_X_KEY),
                tag.getInt(RADAR_Y_KEY),
                tag.getInt(RADAR_Z_KEY)
        ));
    }

    public static Optional<String> radarDimension(ItemStack compass) {
        CustomData data = compass.get(DataComponents.CUSTOM_DATA);
        if (data == null) {
            return Optional.empty();
        }

        // Unlike the other readers, this one does not check the bound flag; an absent key reads as
        // an empty string and gives empty.
        String value = data.copyTag().getString(RADAR_DIM_KEY);
        return value.isBlank() ? Optional.empty() : Optional.of(value);
    }

    /**
     * Removes the lodestone tracker and the four coordinate-compass keys and leaves other custom
     * data as it was.
     */
    private static void clearFixedCompassTarget(ItemStack compass) {
        compass.remove(DataComponents.LODESTONE_TRACKER);
        CustomData.update(DataComponents.CUSTOM_DATA, compass, tag -> {
            tag.remove(COORDINATE_COMPASS_BOUND_KEY);
            tag.remove(COORDINATE_COMPASS_MODE_KEY);
            tag.remove(COORDINATE_COMPASS_PLAYER_UUID_KEY);
            tag.remove(COORDINATE_COMPASS_PLAYER_NAME_KEY);
        });
    }
}
