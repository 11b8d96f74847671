// Stand-in for Minecraft's StreamDecoder, written from the mods' calls: reads a value from a buffer.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<B, V> {
    V decode(B buffer);
}
