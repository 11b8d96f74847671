// Stand-in for Minecraft's ServerPlayer, written from the mods' calls: a player on the integrated server,
// with the connection to its client. Messages sent to it are kept in that connection.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerGamePacketListenerImpl connection;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile gameProfile) {
        super(level, gameProfile, new Inventory());
        this.server = server;
        this.connection = new ServerGamePacketListenerImpl();
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public void sendSystemMessage(Component message) {
        connection.messages.add(message);
    }

    /** Sent to the player's client, which shows it; kept with the chat messages either way. */
    @Override
    public void displayClientMessage(Component message, boolean overlay) {
        connection.messages.add(message);
    }

    /** The source of the commands this player runs: the player, where it stands. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, serverLevel(), position(), this);
    }
}
