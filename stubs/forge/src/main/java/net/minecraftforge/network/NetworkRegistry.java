// Stand-in for Forge's channel registry; written from the lilac_boss calls.
package net.minecraftforge.network;

public class NetworkRegistry {
}
