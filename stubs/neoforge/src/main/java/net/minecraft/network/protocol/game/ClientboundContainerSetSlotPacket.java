// Stand-in for Minecraft's ClientboundContainerSetSlotPacket, written from the mods' calls: tells the
// client what stands in one slot of a container (container -2: the player's own inventory).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;

public record ClientboundContainerSetSlotPacket(int containerId, int stateId, int slot, ItemStack item) implements Packet {
}
