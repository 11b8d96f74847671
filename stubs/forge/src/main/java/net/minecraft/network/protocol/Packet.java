// Stand-in for a Minecraft network packet, written from the lilac_boss calls: handled by the receiving side's listener.
package net.minecraft.network.protocol;

public interface Packet<T> {
    void handle(T listener);
}
