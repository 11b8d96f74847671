// Stand-in for a player's server-side connection, written from the lilac_boss calls: a packet sent here is kept
// and handed to the client of the one JVM (the host's client packet listener) when the client next ticks.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    /** Where clientbound packets go: the host sets the client's listener. */
    public static ClientGamePacketListener client;
    public final ServerPlayer player;
    public final List<Packet<?>> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    @SuppressWarnings("unchecked")
    public void m_9829_(Packet<?> packet) {
        sent.add(packet);
        if (client != null) net.minecraftforge.network.NetworkRegistry.TO_CLIENT.add(() -> ((Packet<ClientGamePacketListener>) packet).handle(client));
    }
}
