// Stand-in for NeoForge's PacketDistributor, written from the mods' calls: sends payloads to a player, or
// from this client to the server.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Hands payloads in-process to this JVM's client or server, unlike NeoForge, which sends them over
 * the network connection.
 */
public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        PayloadRegistrar.sendToClient(player, payload);
        for (CustomPacketPayload more : payloads) {
            PayloadRegistrar.sendToClient(player, more);
        }
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ServerPlayer player = Minecraft.getInstance().player.connection.getServerPlayer();
        PayloadRegistrar.sendToServer(player, payload);
        for (CustomPacketPayload more : payloads) {
            PayloadRegistrar.sendToServer(player, more);
        }
    }
}
