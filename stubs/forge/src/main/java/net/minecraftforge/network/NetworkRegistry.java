// Stand-in for Forge's channel registry, written from the lilac_boss calls: channels by id, with the one JVM's
// link between the client and its server player (set by the host).
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    public static final Map<ResourceLocation, SimpleChannel> CHANNELS = new LinkedHashMap<>();
    /** The server player the client plays; messages to the server come from it, messages to it reach the client. */
    public static Supplier<ServerPlayer> clientPlayer = () -> null;
    /** Messages on their way, handled when the receiving side next ticks (the host runs them). */
    public static final List<Runnable> TO_SERVER = new ArrayList<>(), TO_CLIENT = new ArrayList<>();

    /** Handles the messages waiting for one side, in the order they were sent. */
    public static void receive(List<Runnable> queue) {
        List<Runnable> now = new ArrayList<>(queue);
        queue.clear();
        now.forEach(Runnable::run);
    }

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        if (!clientAccepts.test(version.get()) || !serverAccepts.test(version.get())) throw new IllegalStateException("Channel " + name + " refuses its own version");
        SimpleChannel channel = new SimpleChannel(name, version.get());
        CHANNELS.put(name, channel);
        return channel;
    }
}
