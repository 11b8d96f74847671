/*
 * Registers the one server-to-client payload that carries a tracked player's location, and passes
 * each received payload to a client-side cache. Received payloads are queued with enqueueWork so
 * the cache update runs on the main game thread, not the network thread.
 */
package com.taobao.liyu.coordcompass;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class CoordinateCompassNetwork {
    private static final String NETWORK_VERSION = "1.8";

    private CoordinateCompassNetwork() {
    }

    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(CoordinateCompassNetwork::registerPayloads);
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // The registrar is versioned, and the client and server must report the same version
        // string for the channel to be accepted. The payload layout and this string have to change
        // together.
        PayloadRegistrar registrar = event.registrar(CoordinateCompass.MOD_ID).versioned(NETWORK_VERSION);
        registrar.playToClient(
                PlayerCompassTargetPayload.TYPE,
                PlayerCompassTargetPayload.STREAM_CODEC,
                CoordinateCompassNetwork::handlePlayerTarget
        );
    }

    private static void handlePlayerTarget(PlayerCompassTargetPayload payload, IPayloadContext context) {
        // On a dedicated server this handler does nothing. Only a physical client forwards the
        // payload to the cache.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            context.enqueueWork(() -> handleClientPayload(payload));
        }
    }

    // The client cache is looked up reflectively so it is only loaded on the client
    private static void handleClientPayload(PlayerCompassTargetPayload payload) {
        try {
            Class<?> cacheClass = Class.forName("com.taobao.liyu.coordcompass.client.PlayerCompassTargetCache");
            cacheClass.getMethod("accept", PlayerCompassTargetPayload.class).invoke(null, payload);
        } catch (ReflectiveOperationException exception) {
            CoordinateCompass.LOGGER.warn("玩家指南针目标同步失败", exception);
        }
    }
}
