// Stand-in for Minecraft's ClientPacketListener, written from the mods' calls: the client's end of the
// connection to the integrated server, for one server player. A chat command runs on the server's
// dispatcher as that player; the list of online players is read from the server's; `received` keeps the
// payloads that reached this client, in order. When the server opens a menu, this client makes its copy
// of the menu from the extra data, and the screen registered for its type; the server then keeps that
// copy's slots and data in step, and may close it.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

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

    public void handleOpenScreen(MenuType<?> type, int containerId, Component title, RegistryFriendlyByteBuf extraData) {
        LocalPlayer player = Minecraft.getInstance().player;
        AbstractContainerMenu menu = type.create(containerId, player.getInventory(), extraData);
        if (extraData.isReadable()) {
            throw new IllegalStateException("the menu " + menu.getClass().getName() + " left " + extraData.readableBytes() + " bytes of its extra data unread");
        }
        Screen screen = MenuScreens.create(menu, player.getInventory(), title);
        if (screen != null) {
            player.containerMenu = menu;
            Minecraft.getInstance().setScreen(screen);
        }
    }

    public void handleContainerSetSlot(ClientboundContainerSetSlotPacket packet) {
        AbstractContainerMenu menu = Minecraft.getInstance().player.containerMenu;
        if (menu.containerId == packet.containerId()) {
            menu.setItem(packet.slot(), packet.item());
        }
    }

    public void handleContainerSetData(int containerId, int index, int value) {
        AbstractContainerMenu menu = Minecraft.getInstance().player.containerMenu;
        if (menu.containerId == containerId) {
            menu.setData(index, value);
        }
    }

    public void handleContainerClose(int containerId) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player.containerMenu.containerId == containerId) {
            player.clientSideCloseContainer();
        }
    }

    public Collection<PlayerInfo> getOnlinePlayers() {
        List<PlayerInfo> players = new ArrayList<>();
        for (ServerPlayer player : serverPlayer.server.getPlayerList().getPlayers()) {
            players.add(new PlayerInfo(player.getGameProfile()));
        }
        return players;
    }
}
