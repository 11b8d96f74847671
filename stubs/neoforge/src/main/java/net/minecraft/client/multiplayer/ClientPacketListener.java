// Stand-in for Minecraft's ClientPacketListener, written from the mods' calls: the client's end of the
// connection to the integrated server, for one server player. A chat command runs on the server's
// dispatcher as that player; the list of online players is read from the server's; `received` keeps the
// payloads that reached this client, in order.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public class ClientPacketListener {
    private final ServerPlayer serverPlayer;
    public final List<CustomPacketPayload> received = new ArrayList<>();

    public ClientPacketListener(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    /** The server player at the other end: what this client sends arrives as that player's. */
    public ServerPlayer getServerPlayer() {
        return serverPlayer;
    }

    public void sendCommand(String command) {
        serverPlayer.server.getCommands().performPrefixedCommand(serverPlayer.createCommandSourceStack(), command);
    }

    public Collection<PlayerInfo> getOnlinePlayers() {
        List<PlayerInfo> players = new ArrayList<>();
        for (ServerPlayer player : serverPlayer.server.getPlayerList().getPlayers()) {
            players.add(new PlayerInfo(player.getGameProfile()));
        }
        return players;
    }
}
