// Stand-in for Forge's network hooks, written from the lilac_boss calls: the spawn packet of an entity (the
// client mirrors entities from the server's level, so no packet is needed).
package net.minecraftforge.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;

public class NetworkHooks {
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) { return listener -> { }; }
}
