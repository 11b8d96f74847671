// Stand-in for Minecraft's MultiPlayerGameMode, written from the mods' calls: the client player's
// actions in an open menu, handed to the server's end of the connection as the packets would be.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;

public class MultiPlayerGameMode {
    private final ClientPacketListener connection;

    public MultiPlayerGameMode(ClientPacketListener connection) {
        this.connection = connection;
    }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        connection.getServerPlayer().connection.handleContainerButtonClick(containerId, buttonId);
    }

    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType clickType, Player player) {
        connection.getServerPlayer().connection.handleContainerClick(containerId, slotId, button, clickType);
    }
}
