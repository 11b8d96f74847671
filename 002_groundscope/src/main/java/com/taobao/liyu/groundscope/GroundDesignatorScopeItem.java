/*
 * Adds a sneak-use binding action to a spyglass-style item, which otherwise behaves like a vanilla
 * spyglass. Sneaking with it in the main hand binds the offhand compass to the scope. The binding
 * gives the scope an id and points the compass at the player's current block. The client only
 * reports success, while the server rewrites the items, shows a message and plays a sound.
 */
package com.taobao.liyu.groundscope;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpyglassItem;
import net.minecraft.world.level.Level;

public final class GroundDesignatorScopeItem extends SpyglassItem {
	public GroundDesignatorScopeItem(Item.Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
		ItemStack scope = player.getItemInHand(hand);
		// An offhand use or a use without sneaking falls through to normal spyglass zooming.
		if (hand != InteractionHand.MAIN_HAND || !player.isShiftKeyDown()) {
			return super.use(level, player, hand);
		}

		ItemStack compass = player.getOffhandItem();
		// Only a vanilla compass or the mod's designator compass can be bound. Anything else shows
		// a hint from the server, and both sides still consume the use, so no zooming starts.
		if (!ScopeBindingData.canBindCompass(compass)) {
			if (!level.isClientSide) {
				player.displayClientMessage(Component.translatable("message.ground_designator_scope.need_compass"), true);
			}

			return InteractionResultHolder.sidedSuccess(scope, level.isClientSide);
		}

		if (!level.isClientSide && player instanceof ServerPlayer serverPlayer) {
			ItemStack designatorCompass = prepareOffhandCompass(serverPlayer, compass);
			UUID bindingId = ScopeBindingData.bind(scope, designatorCompass, serverPlayer);
			// The message shows only the first eight characters of the binding id's text form.
			serverPlayer.displayClientMessage(Component.translatable("message.ground_designator_scope.bound", bindingId.toString().substring(0, 8)), true);
			level.playSound(null, player.blockPosition(), SoundEvents.LODESTONE_COMPASS_LOCK, SoundSource.PLAYERS, 1.0F, 1.0F);
		}


		return InteractionResultHolder.sidedSuccess(scope, level.isClientSide);
	}

	/**
	 * Turns the offhand stack into the stack that will receive the binding, then puts it in the
	 * offhand. When toDesignatorCompass returns the same stack, such as a vanilla compass, the
	 * whole offhand stack is bound in place. Otherwise the converted single compass replaces it.
	 */
	private static ItemStack prepareOffhandCompass(ServerPlayer player, ItemStack compass) {
		ItemStack designatorCompass = ScopeBindingData.toDesignatorCompass(compass);
		if (designatorCompass == compass) {
			return compass;
		}

		// The converted stack always holds one item. For example, with 3 items in the offhand, one
		// goes into the offhand as the converted compass and the other 2 go to the inventory, or
		// are dropped when there is no room.
		if (compass.getCount() > 1) {
			ItemStack remainder = compass.copy();
			remainder.shrink(1);
			player.setItemInHand(InteractionHand.OFF_HAND, designatorCompass);
			if (!player.getInventory().add(remainder)) {
				player.drop(remainder, false);
			}
		} else {
			player.setItemInHand(InteractionHand.OFF_HAND, designatorCompass);
		}

		return designatorCompass;
	}
}
