// Stand-in for Forge's packet targets; written from the lilac_boss calls.
package net.minecraftforge.network;

public class PacketDistributor<T> {
}
