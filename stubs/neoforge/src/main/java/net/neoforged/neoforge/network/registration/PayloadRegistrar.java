// Stand-in for NeoForge's PayloadRegistrar, written from the mods' calls: records each payload type with
// its direction, stream codec, handler and network version. Sending a payload writes it with that codec
// into a buffer and reads it back, and the receiving side's handler runs on what was read, with that
// side's player in its context.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private static final Map<ResourceLocation, Registered<?>> TO_CLIENT = new LinkedHashMap<>();
    private static final Map<ResourceLocation, Registered<?>> TO_SERVER = new LinkedHashMap<>();

    private final String version;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public PayloadRegistrar versioned(String version) {
        return new PayloadRegistrar(version);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(
            CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler) {
        TO_CLIENT.put(type.id(), new Registered<>(codec, handler, version));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(
            CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler) {
        TO_SERVER.put(type.id(), new Registered<>(codec, handler, version));
        return this;
    }

    /** Host: the registered payloads, one line each, for the launcher to print. */
    public static List<String> describe() {
        List<String> lines = new ArrayList<>();
        TO_CLIENT.forEach((id, entry) -> lines.add(id + " (to client, version " + entry.version() + ")"));
        TO_SERVER.forEach((id, entry) -> lines.add(id + " (to server, version " + entry.version() + ")"));
        return lines;
    }

    /** Sends a payload to the player's client; a player with no client in this JVM gets only the round trip. */
    public static void sendToClient(ServerPlayer player, CustomPacketPayload payload) {
        Registered<?> entry = lookUp(TO_CLIENT, payload, "client");
        CustomPacketPayload received = entry.roundTrip(payload);
        ClientPacketListener client = player.connection.client;
        if (client != null) {
            client.received.add(received);
            entry.handle(received, Minecraft.getInstance().player);
        }
    }

    /** Sends a payload from this client to the server, where it arrives as the player's. */
    public static void sendToServer(ServerPlayer player, CustomPacketPayload payload) {
        Registered<?> entry = lookUp(TO_SERVER, payload, "server");
        CustomPacketPayload received = entry.roundTrip(payload);
        player.connection.received.add(received);
        entry.handle(received, player);
    }

    private static Registered<?> lookUp(Map<ResourceLocation, Registered<?>> registered, CustomPacketPayload payload, String side) {
        Registered<?> entry = registered.get(payload.type().id());
        if (entry == null) {
            throw new IllegalStateException("payload " + payload.type().id() + " is not registered to be sent to the " + side);
        }
        return entry;
    }

    private record Registered<T extends CustomPacketPayload>(
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler,
            String version) {
        /** Writes the payload with the codec and reads it back, as the other side receives it. */
        @SuppressWarnings("unchecked")
        CustomPacketPayload roundTrip(CustomPacketPayload payload) {
            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
            codec.encode(buffer, (T) payload);
            T received = codec.decode(buffer);
            if (buffer.isReadable()) {
                throw new IllegalStateException("payload " + payload.type().id() + " left " + buffer.readableBytes() + " bytes unread");
            }
            return received;
        }

        @SuppressWarnings("unchecked")
        void handle(CustomPacketPayload received, Player player) {
            handler.handle((T) received, new IPayloadContext() {
                @Override
                public void enqueueWork(Runnable work) {
                    work.run();
                }

                @Override
                public Player player() {
                    return player;
                }
            });
        }
    }
}
