/*
 * Carries a client request with no data, asking the server to step the target of the radar that
 * the player's compass is bound to. On the server, the handler queues work onto the main thread.
 * It searches for the first radar compass that resolves to a radar block entity in the player's
 * own level, checking the main hand, then the offhand, then the main inventory slots. If none
 * resolves, the player sees an action-bar message; otherwise that radar's cycleTarget runs for the
 * player.
 */
package com.taobao.liyu.radarguidance;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record CycleRadarTargetPayload() implements CustomPacketPayload {
    public static final Type<CycleRadarTargetPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(RadarGuidanceLink.MOD_ID, "cycle_radar_target"));
    /**
     * The codec writes and reads no bytes; read only builds a fresh empty record.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CycleRadarTargetPayload> STREAM_CODEC = StreamCodec.ofMember(CycleRadarTargetPayload::write, CycleRadarTargetPayload::read);

    private static CycleRadarTargetPayload read(RegistryFriendlyByteBuf buffer) {
        return new CycleRadarTargetPayload();
    }

    private void write(RegistryFriendlyByteBuf buffer) {
    }

    static void handle(CycleRadarTargetPayload payload, IPayloadContext context) {
        // Player and world access happen inside enqueueWork, so they run on the main server thread
        // rather than the network thread.
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                TargetRadarBlockEntity radar = findBoundRadar(player);
                if (radar == null) {
                    // The true flag shows the message above the hotbar instead of in chat.
                    player.displayClientMessage(Component.translatable("message.radar_guidance_link.need_radar_compass"), true);
                    return;
                }
                radar.cycleTarget(player);
            }
        });
    }

    private static TargetRadarBlockEntity findBoundRadar(ServerPlayer player) {
        TargetRadarBlockEntity held = findInStack(player, player.getMainHandItem());
        if (held != null) {
            return held;
        }
        TargetRadarBlockEntity offhand = findInStack(player, player.getOffhandItem());
        if (offhand != null) {
            return offhand;
        }
        // Only the main inventory list is scanned here, and the first resolving stack wins, so
        // with several bound compasses the earliest slot decides.
        for (ItemStack stack : player.getInventory().items) {
            TargetRadarBlockEntity radar = findInStack(player, stack);
            if (radar != null) {
                return radar;
            }
        }
        return null;
    }

    private static TargetRadarBlockEntity findInStack(ServerPlayer player, ItemStack stack) {
        if (!RadarCompassData.isRadarCompass(stack)) {
            return null;
        }
        Optional<UUID> radarId = RadarCompassData.radarId(stack);
        if (radarId.isEmpty()) {
            return null;
        }
        // The registry lookup by id comes first and is accepted only when the radar sits in the
        // same level object as the player.
        TargetRadarBlockEntity registered = RadarRuntimeRegistry.find(radarId.get()).orElse(null);
        if (registered != null && registered.getLevel() == player.level()) {
            return registered;
        }
        // The fallback reads the stored block position in the player's level and also requires the
        // radar there to carry the compass's id, so a different radar placed at that spot is not
        // matched.
        if (RadarCompassData.radarPos(stack).isEmpty()) {
            return null;
        }
        if (player.level().getBlockEntity(RadarCompassData.radarPos(stack).get()) instanceof TargetRadarBlockEntity radar
                && radar.radarId().equals(radarId.get())) {
            return radar;
        }
        return null;
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
