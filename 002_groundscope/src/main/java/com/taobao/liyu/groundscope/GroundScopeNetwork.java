/*
 * Registers the mod's network payloads once the mod event bus fires the registration event. It
 * registers a single payload type: the designate packet, sent from client to server.
 */
package com.taobao.liyu.groundscope;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class GroundScopeNetwork {
	/**
	 * The registrar is versioned with this string, so a client and server with different strings
	 * are treated as mismatched for this mod's channel.
	 */
	private static final String NETWORK_VERSION = "2.3";

	private GroundScopeNetwork() {
	}

	public static void register(IEventBus modEventBus) {
		modEventBus.addListener(GroundScopeNetwork::registerPayloads);
	}

	private static void registerPayloads(RegisterPayloadHandlersEvent event) {
		PayloadRegistrar registrar = event.registrar(GroundDesignatorScope.MOD_ID).versioned(NETWORK_VERSION);
		registrar.playToServer(DesignateGroundPayload.TYPE, DesignateGroundPayload.STREAM_CODEC, DesignateGroundPayload::handle);
	}
}
