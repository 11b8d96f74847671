/*
 * Handles the empty client-to-server packet that tells the server to designate the ground the
 * player is aiming at with the scope in their main hand. The server reads the scope's binding id
 * and asks GroundTargeting for a block. It then records the target in ScopeTargetRegistry for that
 * id and rewrites every matching compass it can reach: the player's offhand, the player's main
 * inventory, and containers in loaded chunks. An unbound scope or a missed aim ends the work with
 * an action-bar message and changes nothing.
 */
package com.taobao.liyu.groundscope;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record DesignateGroundPayload() implements CustomPacketPayload {
	public static final Type<DesignateGroundPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(GroundDesignatorScope.MOD_ID, "designate_ground"));
	/**
	 * The payload has no fields, so write emits no bytes and read just builds a fresh instance.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, DesignateGroundPayload> STREAM_CODEC = StreamCodec.ofMember(DesignateGroundPayload::write, DesignateGroundPayload::read);

	private static DesignateGroundPayload read(RegistryFriendlyByteBuf buffer) {
		return new DesignateGroundPayload();
	}

	private void write(RegistryFriendlyByteBuf buffer) {
	}

	/**
	 * enqueueWork moves the body onto the main server thread, where touching players, inventories
	 * and levels is allowed.
	 */
	static void handle(DesignateGroundPayload payload, IPayloadContext context) {
		context.enqueueWork(() -> {
			Player contextPlayer = context.player();
			// The player is expected to be a ServerPlayer on the server side; any other player
			// ends the work silently.
			if (!(contextPlayer instanceof ServerPlayer player)) {
				return;
			}

			ItemStack scope = player.getMainHandItem();
			// Only the main-hand item is checked, so a bound scope held in the offhand does not
			// trigger designation.
			Optional<UUID> bindingId = ScopeBindingData.scopeId(scope);
			if (bindingId.isEmpty()) {
				player.displayClientMessage(Component.translatable("message.ground_designator_scope.not_bound"), true);
				return;
			}

			Optional<BlockPos> target = GroundTargeting.findTarget(player);
			if (target.isEmpty()) {
				player.displayClientMessage(Component.translatable("message.ground_designator_scope.miss"), true);
				return;
			}

			// The target is stored with the designating player's current dimension, so compasses
			// show both where and in which dimension.
			GlobalPos globalTarget = GlobalPos.of(player.level().dimension(), target.get());
			// The registry entry is written before any compass is touched, so the stored target is
			// updated even when no matching compass is found.
			ScopeTargetRegistry.set(player.serverLevel(), bindingId.get(), globalTarget);
			int updated = updateBoundCompasses(player, bindingId.get(), globalTarget);
			// The total adds inventory compasses to compasses found in world containers, and only
			// drives the resync check below.
			updated += ScopeCompassWorldSync.syncLoaded(player.serverLevel(), bindingId.get(), globalTarget);
			if (updated > 0) {
				// Compass stacks were edited in place, so the inventory is flagged and the menu is
				// broadcast to push the new data to the client.
				player.getInventory().setChanged();
				player.inventoryMenu.broadcastChanges();
			}
			player.displayClientMessage(
				Component.translatable(
					"message.ground_designator_scope.designated",
					target.get().getX(),
					target.get().getY(),
					target.get().getZ()
				),
				true
			);
		});
	}

	/**
	 * Returns how many stacks it rewrote. The offhand is checked on its own because the
	 * inventory's items list holds only the main slots. For example, one bound compass in the
	 * offhand and two in the hotbar return 3.
	 */
	private static int updateBoundCompasses(ServerPlayer player, UUID bindingId, GlobalPos target) {
		int updated = 0;
		if (ScopeBindingData.compassId(player.getOffhandItem()).map(bindingId::equals).orElse(false)) {
			ScopeBindingData.updateCompassTarget(player.getOffhandItem(), bindingId, target);
			updated++;
		}

		for (ItemStack stack : player.getInventory().items) {
			if (ScopeBindingData.compassId(stack).map(bindingId::equals).orElse(false)) {
				ScopeBindingData.updateCompassTarget(stack, bindingId, target);
				updated++;
			}
		}

		return updated;
	}

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
