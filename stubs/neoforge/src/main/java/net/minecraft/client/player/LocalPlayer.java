// Stand-in for Minecraft's LocalPlayer, written from the mods' calls: the client's player, a view of a
// server player: same profile, the same inventory object, and the server player's position and look.
// Its item use, sneaking and swinging are its own, as the client's input sets them, and so is its copy of
// the open menu: closing it closes the server's menu too.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer extends Player {
    public final ClientPacketListener connection;
    private final ServerPlayer serverPlayer;

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer, ClientPacketListener connection) {
        super(level, serverPlayer.getGameProfile(), serverPlayer.getInventory());
        this.serverPlayer = serverPlayer;
        this.connection = connection;
    }

    @Override
    public Vec3 position() {
        return serverPlayer.position();
    }

    @Override
    public float getYRot() {
        return serverPlayer.getYRot();
    }

    @Override
    public float getXRot() {
        return serverPlayer.getXRot();
    }

    @Override
    public void closeContainer() {
        serverPlayer.doCloseContainer();
        clientSideCloseContainer();
    }

    public void clientSideCloseContainer() {
        containerMenu = inventoryMenu;
        Minecraft.getInstance().setScreen(null);
    }

    /** Shown on this client's screen, where the server player's messages show too. */
    @Override
    public void displayClientMessage(Component message, boolean overlay) {
        serverPlayer.connection.messages.add(message);
    }
}
