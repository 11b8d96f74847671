// Stand-in for Minecraft's StreamMemberEncoder, written from the mods' calls: a value writing itself.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamMemberEncoder<B, V> {
    void encode(V value, B buffer);
}
