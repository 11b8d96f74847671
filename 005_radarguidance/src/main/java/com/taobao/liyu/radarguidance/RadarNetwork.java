/*
 * Declares the mod's two network payloads under one protocol version and sends radar overlay
 * updates. Clients send CycleRadarTargetPayload to the server. The server sends
 * RadarOverlayPayload to clients, where it is handed to a cache class looked up by name.
 * sendOverlay builds an inactive or an active payload for a radar and sends it to each player in
 * the level who carries a compass bound to that radar.
 */
package com.taobao.liyu.radarguidance;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class RadarNetwork {
    /**
     * Both sides must declare the same version string for this channel to be accepted.
     */
    private static final String NETWORK_VERSION = "2.5";

    private RadarNetwork() {
    }

    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(RadarNetwork::registerPayloads);
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar(RadarGuidanceLink.MOD_ID).versioned(NETWORK_VERSION);

        registrar.playToServer(
                CycleRadarTargetPayload.TYPE,
                CycleRadarTargetPayload.STREAM_CODEC,
                (payload, context) -> CycleRadarTargetPayload.handle(payload, context)
        );

        registrar.playToClient(
                RadarOverlayPayload.TYPE,
                RadarOverlayPayload.STREAM_CODEC,
                (payload, context) -> {
                    // The overlay handler acts only on the physical client and reaches the cache
                    // through reflection, so a server never loads that client class.
                    if (FMLEnvironment.dist == Dist.CLIENT) {
                        context.enqueueWork(() -> handleClientOverlay(payload));
                    }
                }
        );
    }

    private static void handleClientOverlay(RadarOverlayPayload payload) {
        try {
            Class<?> cacheClass = Class.forName("com.taobao.liyu.radarguidance.client.ClientRadarOverlayCache");
            cacheClass.getMethod("accept", RadarOverlayPayload.class).invoke(null, payload);
        } catch (ReflectiveOperationException exception) {
            RadarGuidanceLink.LOGGER.warn("雷达目标框同步失败", exception);
        }
    }

    public static void sendOverlay(ServerLevel level, TargetRadarBlockEntity radar, RadarTarget target) {
        // A null target sends the inactive form for this radar id; otherwise the active form
        // carries the target.
        RadarOverlayPayload payload = target == null
                ? RadarOverlayPayload.inactive(radar.radarId())
                : RadarOverlayPayload.active(radar.radarId(), target);
        for (ServerPlayer player : level.players()) {
            if (hasBoundCompass(player, radar)) {
                PacketDistributor.sendToPlayer(player, payload);
            }
        }
    }

    /**
     * Checks the main inventory list, then the offhand list, then the held items, and returns true
     * at the first stack whose radar id matches.
     */
    private static boolean hasBoundCompass(ServerPlayer player, TargetRadarBlockEntity radar) {
        for (ItemStack stack : player.getInventory().items) {
            if (matches(stack, radar)) {
                return true;
            }
        }
        for (ItemStack stack : player.getInventory().offhand) {
            if (matches(stack, radar)) {
                return true;
            }
        }
        return matches(player.getMainHandItem(), radar) || matches(player.getOffhandItem(), radar);
    }

    /**
     * Matching is by radar id alone, not by position or level.
     */
    private static boolean matches(ItemStack stack, TargetRadarBlockEntity radar) {
        return RadarCompassData.radarId(stack).map(radar.radarId()::equals).orElse(false);
    }
}
