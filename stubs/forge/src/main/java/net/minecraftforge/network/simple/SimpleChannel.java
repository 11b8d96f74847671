// Stand-in for Forge's simple channel, written from the lilac_boss calls: messages by index with encoder, decoder
// and handler. Sending writes the message with its encoder into a FriendlyByteBuf (after its index); when the
// receiving side next ticks, the decoder reads it back and its handler runs. Messages to another player than the
// client's are not delivered.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;

/**
 * Messages never leave this JVM, unlike Forge, which sends them over the connection. deliver
 * encodes right away but queues the decode and the handler on NetworkRegistry's lists, and they
 * run only when the host drains those lists.
 */
public class SimpleChannel {
    private final ResourceLocation name;
    private final String version;
    private final Map<Integer, Codec<?>> byIndex = new LinkedHashMap<>();
    private final Map<Class<?>, Integer> byClass = new LinkedHashMap<>();
    /** Every message delivered: "to_server"/"to_client" and the decoded message. */
    public final List<Object[]> delivered = new ArrayList<>();

    public SimpleChannel(ResourceLocation name, String version) { this.name = name; this.version = version; }
    public ResourceLocation getName() { return name; }
    public Map<Integer, Class<?>> messages() { Map<Integer, Class<?>> m = new LinkedHashMap<>(); byIndex.forEach((i, c) -> m.put(i, c.type)); return m; }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (byIndex.containsKey(index)) throw new IllegalArgumentException("Duplicate message index " + index + " on " + name);
        byIndex.put(index, new Codec<>(type, encoder, decoder, handler));
        byClass.put(type, index);
    }

    public <M> void sendToServer(M message) { deliver(message, NetworkRegistry.clientPlayer.get(), "to_server"); }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (target.distributor() == PacketDistributor.SERVER) {
            sendToServer(message);
        } else if (target.target() == NetworkRegistry.clientPlayer.get()) {
            deliver(message, null, "to_client");
        }
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender, String direction) {
        Integer index = byClass.get(message.getClass());
        if (index == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        Codec<M> codec = (Codec<M>) byIndex.get(index);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeVarInt(index);
        codec.encoder.accept(message, buf);
        (direction.equals("to_server") ? NetworkRegistry.TO_SERVER : NetworkRegistry.TO_CLIENT).add(() -> {
            Codec<M> reader = (Codec<M>) byIndex.get(buf.readVarInt());
            M decoded = reader.decoder.apply(buf);
            if (buf.isReadable()) throw new IllegalStateException("Message " + message.getClass().getSimpleName() + " left " + buf.readableBytes() + " bytes unread");
            delivered.add(new Object[] {direction, decoded});
            NetworkEvent.Context context = new NetworkEvent.Context(sender);
            reader.handler.accept(decoded, () -> context);
        });
    }

    private record Codec<M>(Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }
}
