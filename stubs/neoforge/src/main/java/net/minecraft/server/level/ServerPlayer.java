// Stand-in for Minecraft's ServerPlayer, written from the mods' calls: a player on the integrated server,
// with the connection to its client. Messages sent to it are kept in that connection. openMenu opens a
// menu (numbered 1 to 100 in turn) on the player's client with the extra data written for it; each tick
// the open menu sends its changes to the client's copy, and closes when the player may no longer use it.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;

import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerGamePacketListenerImpl connection;
    private int containerCounter;
    private final ContainerSynchronizer synchronizer = new ContainerSynchronizer() {
        @Override
        public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) {
            if (connection.client != null) {
                connection.client.handleContainerSetSlot(new ClientboundContainerSetSlotPacket(menu.containerId, 0, slot, stack));
            }
        }

        @Override
        public void sendDataChange(AbstractContainerMenu menu, int index, int value) {
            if (connection.client != null) {
                connection.client.handleContainerSetData(menu.containerId, index, value);
            }
        }
    };

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile gameProfile) {
        super(level, gameProfile, new Inventory());
        this.server = server;
        this.connection = new ServerGamePacketListenerImpl(this);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        if (containerMenu != inventoryMenu) {
            closeContainer();
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        RegistryFriendlyByteBuf data = new RegistryFriendlyByteBuf(Unpooled.buffer());
        extraData.accept(data);
        if (connection.client != null) {
            connection.client.handleOpenScreen(menu.getType(), menu.containerId, provider.getDisplayName(), data);
        }
        containerMenu = menu;
        menu.setSynchronizer(synchronizer);
        return OptionalInt.of(menu.containerId);
    }

    /** Opens the menu with the block's position as its extra data. */
    public OptionalInt openMenu(MenuProvider provider, BlockPos pos) {
        return openMenu(provider, data -> data.writeBlockPos(pos));
    }

    /** The server closes the open menu, on the client too. */
    @Override
    public void closeContainer() {
        if (connection.client != null) {
            connection.client.handleContainerClose(containerMenu.containerId);
        }
        doCloseContainer();
    }

    public void doCloseContainer() {
        containerMenu = inventoryMenu;
    }

    @Override
    public void tick() {
        super.tick();
        containerMenu.broadcastChanges();
        if (!containerMenu.stillValid(this)) {
            closeContainer();
        }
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
