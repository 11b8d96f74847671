package com.taobao.liyu.groundscope;

import com.taobao.liyu.host.neoforge.NeoForgeHost;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** The tests' game: ground_designator_scope loaded in the NeoForge host, Dev (the client's player) with a scope in the main hand. */
class ScopeHost {
	/** Games started in this JVM; ClientEntrypoint keeps the tick of its last designation across them. */
	private static int games;

	final NeoForgeHost host;
	final ServerPlayer dev;
	final ItemStack scope;

	ScopeHost() {
		this(new NeoForgeHost("Dev"));
	}

	ScopeHost(NeoForgeHost host) {
		this.host = host;
		// Each game's clock starts past the ticks the earlier games designated at.
		host.tick(100 * ++games);
		dev = host.player();
		host.give(dev, new ItemStack(ModItems.GROUND_DESIGNATOR_SCOPE.get()));
		scope = dev.getMainHandItem();
	}

	ItemStack offhand(Item item, int count) {
		dev.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(item, count));
		return dev.getOffhandItem();
	}

	/** Dev sneaks and uses the scope; returns the messages Dev got. */
	String bind() {
		host.sneak(true);
		host.useItem(InteractionHand.MAIN_HAND);
		host.releaseUse();
		host.sneak(false);
		return messages();
	}

	/** Dev looks that way through the scope and left-clicks on the next tick; returns the messages Dev got. */
	String designate(float yaw, float pitch) {
		host.look(yaw, pitch);
		host.useItem(InteractionHand.MAIN_HAND);
		host.tick(1);
		host.attack();
		host.releaseUse();
		return messages();
	}

	String messages() {
		return String.join("\n", host.messages(dev));
	}

	UUID id() {
		return ScopeBindingData.scopeId(scope).orElseThrow();
	}
}
