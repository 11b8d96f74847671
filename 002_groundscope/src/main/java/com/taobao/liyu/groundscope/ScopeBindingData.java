/*
 * Stores and reads the scope-compass link in item custom data. A scope holds a bound flag and a
 * UUID. A compass holds a bound flag, the same UUID and the target's dimension and x/y/z. bind
 * creates or reuses the scope's id, records the starting target in ScopeTargetRegistry and writes
 * the compass. updateCompassTarget is the single writer of compass target data and display, and
 * the payload and world sync call it again on each designation. Helpers decide which stacks count
 * as scopes, bound compasses or lodestone compasses.
 */
package com.taobao.liyu.groundscope;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.level.Level;

public final class ScopeBindingData {
	/**
	 * Custom data keys: the scope keeps a flag and an id, while a bound compass keeps a flag, the
	 * same id, and the target dimension and coordinates.
	 */
	private static final String SCOPE_BOUND_KEY = "ground_scope_bound";
	private static final String SCOPE_ID_KEY = "ground_scope_id";
	private static final String COMPASS_BOUND_KEY = "ground_scope_compass_bound";
	private static final String COMPASS_ID_KEY = "ground_scope_compass_id";
	private static final String COMPASS_DIMENSION_KEY = "ground_scope_target_dimension";
	private static final String COMPASS_X_KEY = "ground_scope_target_x";
	private static final String COMPASS_Y_KEY = "ground_scope_target_y";
	private static final String COMPASS_Z_KEY = "ground_scope_target_z";
	/**
	 * These coordinate-compass keys are never written here. They are only removed by
	 * clearFixedCompassTarget.
	 */
	private static final String COORDINATE_COMPASS_BOUND_KEY = "coordinate_compass_bound";
	private static final String COORDINATE_COMPASS_MODE_KEY = "coordinate_compass_mode";
	private static final String COORDINATE_COMPASS_PLAYER_UUID_KEY = "coordinate_compass_player_uuid";
	private static final String COORDINATE_COMPASS_PLAYER_NAME_KEY = "coordinate_compass_player_name";

	private ScopeBindingData() {
	}

	/**
	 * A scope that is already bound keeps its id, so rebinding a new compass links it to the same
	 * id. The starting target is the player's own block in the current dimension. The scope is
	 * tagged first, then the registry is set, then the compass is written, and the id is returned
	 * for the chat message.
	 */
	public static UUID bind(ItemStack scope, ItemStack compass, ServerPlayer player) {
		UUID bindingId = scopeId(scope).orElse(UUID.randomUUID());
		GlobalPos target = GlobalPos.of(player.level().dimension(), player.blockPosition());
		CustomData.update(DataComponents.CUSTOM_DATA, scope, tag -> {
			tag.putBoolean(SCOPE_BOUND_KEY, true);
			tag.putUUID(SCOPE_ID_KEY, bindingId);
		});
		ScopeTargetRegistry.set(player.serverLevel(), bindingId, target);
		updateCompassTarget(compass, bindingId, target);
		return bindingId;
	}

	public static boolean isScope(ItemStack stack) {
		return stack.is(ModItems.GROUND_DESIGNATOR_SCOPE.get());
	}

	/**
	 * Returns the id only for the scope item whose custom data has the bound flag set to true and
	 * a stored UUID. Any other stack gives empty.
	 */
	public static Optional<UUID> scopeId(ItemStack stack) {
		if (!isScope(stack)) {
			return Optional.empty();
		}

		CustomData data = stack.get(DataComponents.CUSTOM_DATA);
		if (data == null) {
			return Optional.empty();
		}

		// copyTag returns a copy, so reading here never alters the stack's component.
		CompoundTag tag = data.copyTag();
		if (!tag.getBoolean(SCOPE_BOUND_KEY) || !tag.hasUUID(SCOPE_ID_KEY)) {
			return Optional.empty();
		}

		return Optional.of(tag.getUUID(SCOPE_ID_KEY));
	}

	/**
	 * The item type is not checked. Any stack carrying the bound flag and id counts as a bound
	 * compass, including the vanilla compasses that bind writes to.
	 */
	public static Optional<UUID> compassId(ItemStack stack) {
		CustomData data = stack.get(DataComponents.CUSTOM_DATA);
		if (data == null) {
			return Optional.empty();
		}

		CompoundTag tag = data.copyTag();
		if (!tag.getBoolean(COMPASS_BOUND_KEY) || !tag.hasUUID(COMPASS_ID_KEY)) {
			return Optional.empty();
		}

		return Optional.of(tag.getUUID(COMPASS_ID_KEY));
	}

	/**
	 * Rebuilds the stored target only for stacks that compassId accepts. A dimension string that
	 * cannot be parsed gives empty. Missing coordinate keys read as 0 through getInt.
	 */
	public static Optional<GlobalPos> compassTarget(ItemStack stack) {
		if (compassId(stack).isEmpty()) {
			return Optional.empty();
		}

		CustomData data = stack.get(DataComponents.CUSTOM_DATA);
		if (data == null) {
			return Optional.empty();
		}

		CompoundTag tag = data.copyTag();
		ResourceLocation dimensionId = ResourceLocation.tryParse(tag.getString(COMPASS_DIMENSION_KEY));
		if (dimensionId == null) {
			return Optional.empty();
		}

		ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION, dimensionId);
		BlockPos pos = new BlockPos(tag.getInt(COMPASS_X_KEY), tag.getInt(COMPASS_Y_KEY), tag.getInt(COMPASS_Z_KEY));
		return Optional.of(GlobalPos.of(dimension, pos));
	}

	/**
	 * A lodestone compass is a vanilla compass that carries a lodestone tracker component.
	 */
	public static boolean hasLodestoneTarget(ItemStack stack) {
		return stack.is(Items.COMPASS) && stack.get(DataComponents.LODESTONE_TRACKER) != null;
	}

	/**
	 * Accepts either a compass bound to a scope or a lodestone compass.
	 */
	public static boolean canUseInNavigationTable(ItemStack stack) {
		return compassId(stack).isPresent() || hasLodestoneTarget(stack);
	}

	public static boolean canBindCompass(ItemStack stack) {
		return stack.is(ModItems.GROUND_DESIGNATOR_COMPASS.get()) || stack.is(Items.COMPASS);
	}

	/**
	 * A vanilla compass comes back unchanged. A designator compass becomes a one-item vanilla
	 * compass copy that keeps its components. Any other stack comes back unchanged.
	 */
	public static ItemStack toDesignatorCompass(ItemStack stack) {
		if (stack.is(Items.COMPASS)) {
			return stack;
		}

		if (stack.is(ModItems.GROUND_DESIGNATOR_COMPASS.get())) {
			return stack.transmuteCopy(Items.COMPASS, 1);
		}

		return stack;
	}

	/**
	 * Clears any fixed target first, so lodestone data never competes with the scope target, then
	 * writes the id and target. The name and lore are replaced on every call. For example, a
	 * target at 10, 64, -5 in the overworld gives lore built from "10, 64, -5" and
	 * "minecraft:overworld".
	 */
	public static void updateCompassTarget(ItemStack compass, UUID bindingId, GlobalPos target) {
		clearFixedCompassTarget(compass);
		CustomData.update(DataComponents.CUSTOM_DATA, compass, tag -> {
			tag.putBoolean(COMPASS_BOUND_KEY, true);
			tag.putUUID(COMPASS_ID_KEY, bindingId);
			tag.putString(COMPASS_DIMENSION_KEY, target.dimension().location().toString());
			tag.putInt(COMPASS_X_KEY, target.pos().getX());
			tag.putInt(COMPASS_Y_KEY, target.pos().getY());
			tag.putInt(COMPASS_Z_KEY, target.pos().getZ());
		});
		compass.set(DataComponents.CUSTOM_NAME, Component.translatable("item.ground_designator_scope.ground_designator_compass"));
		compass.set(
			DataComponents.LORE,
			new ItemLore(List.of(
				Component.translatable("lore.ground_designator_scope.target", target.pos().toShortString()),
				Component.translatable("lore.ground_designator_scope.dimension", target.dimension().location().toString())
			))
		);
	}

	// Drops lodestone and coordinate-compass data so the compass only follows the scope target.
	private static void clearFixedCompassTarget(ItemStack compass) {
		// Removing the tracker stops a vanilla compass from pointing at a lodestone.
		compass.remove(DataComponents.LODESTONE_TRACKER);
		CustomData.update(DataComponents.CUSTOM_DATA, compass, tag -> {
			tag.remove(COORDINATE_COMPASS_BOUND_KEY);
			tag.remove(COORDINATE_COMPASS_MODE_KEY);
			tag.remove(COORDINATE_COMPASS_PLAYER_UUID_KEY);
			tag.remove(COORDINATE_COMPASS_PLAYER_NAME_KEY);
		});
	}
}
