// Stand-in for Minecraft's ServerGamePacketListenerImpl, written from the mods' calls: the server's end of
// a player's connection. `client` is the client in this JVM that plays the player (null for a player who
// joined without one); `messages` keeps what was sent to the player's chat, in order; `received` the
// payloads that arrived from the client.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public class ServerGamePacketListenerImpl {
    public ClientPacketListener client;
    public final List<Component> messages = new ArrayList<>();
    public final List<CustomPacketPayload> received = new ArrayList<>();

    /**
     * The packets the mods send are slot updates of the player's inventory, which the client shares
     * (see LocalPlayer), so they have nothing left to carry.
     */
    public void send(Packet packet) {
    }
}
