// Stand-in for NeoForge's PayloadRegistrar, written from the mods' calls: records each payload type with
// its stream codec, handler and network version. Sending a payload writes it with that codec into a
// buffer and reads it back, and the receiving side's handler runs on what was read.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private static final Map<ResourceLocation, ToClient<?>> TO_CLIENT = new LinkedHashMap<>();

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
        TO_CLIENT.put(type.id(), new ToClient<>(codec, handler, version));
        return this;
    }

    /** Host: the registered payloads, one line each, for the launcher to print. */
    public static List<String> describe() {
        List<String> lines = new ArrayList<>();
        TO_CLIENT.forEach((id, entry) -> lines.add(id + " (to client, version " + entry.version() + ")"));
        return lines;
    }

    /** Sends a payload to the player's client; a player with no client in this JVM gets only the round trip. */
    public static void sendToClient(ServerPlayer player, CustomPacketPayload payload) {
        ToClient<?> entry = TO_CLIENT.get(payload.type().id());
        if (entry == null) {
            throw new IllegalStateException("payload " + payload.type().id() + " is not registered to be sent to the client");
        }
        entry.deliver(payload, player.connection.client);
    }

    private record ToClient<T extends CustomPacketPayload>(
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler,
            String version) {
        @SuppressWarnings("unchecked")
        void deliver(CustomPacketPayload payload, ClientPacketListener client) {
            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
            codec.encode(buffer, (T) payload);
            T received = codec.decode(buffer);
            if (buffer.isReadable()) {
                throw new IllegalStateException("payload " + payload.type().id() + " left " + buffer.readableBytes() + " bytes unread");
            }
            if (client != null) {
                client.received.add(received);
                handler.handle(received, Runnable::run);
            }
        }
    }
}
