// Stand-in for Minecraft's ServerGamePacketListenerImpl, written from the mods' calls: the server's end of
// a player's connection. `client` is the client in this JVM that plays the player (null for a player who
// joined without one); `messages` keeps what was sent to the player's chat, in order; `received` the
// payloads that arrived from the client. A click in the player's open menu (a button, or a slot) is
// handled when it is for that menu and the player may still use it; the menu then tells the client what
// changed.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;
    public ClientPacketListener client;
    public final List<Component> messages = new ArrayList<>();
    public final List<CustomPacketPayload> received = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void handleContainerButtonClick(int containerId, int buttonId) {
        AbstractContainerMenu menu = player.containerMenu;
        if (menu.containerId == containerId && menu.stillValid(player) && menu.clickMenuButton(player, buttonId)) {
            menu.broadcastChanges();
        }
    }

    public void handleContainerClick(int containerId, int slotId, int button, ClickType clickType) {
        AbstractContainerMenu menu = player.containerMenu;
        if (menu.containerId == containerId && menu.stillValid(player)) {
            menu.clicked(slotId, button, clickType, player);
            menu.broadcastChanges();
        }
    }

    /**
     * The packets the mods send are slot updates of the player's inventory, which the client shares
     * (see LocalPlayer), so they have nothing left to carry.
     */
    public void send(Packet packet) {
    }
}
