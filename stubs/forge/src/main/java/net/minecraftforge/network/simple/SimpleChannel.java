// Stand-in for Forge's simple channel: messages by index with encoder, decoder and handler; written from the lilac_boss calls.
package net.minecraftforge.network.simple;

public class SimpleChannel {
}
