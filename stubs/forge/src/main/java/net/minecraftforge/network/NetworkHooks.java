// Stand-in for Forge's network hooks; written from the lilac_boss calls.
package net.minecraftforge.network;

public class NetworkHooks {
}
