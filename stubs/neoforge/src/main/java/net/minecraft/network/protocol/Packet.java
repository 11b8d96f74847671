// Stand-in for Minecraft's Packet, written from the mods' calls: what a server connection sends.
package net.minecraft.network.protocol;

public interface Packet {
}
