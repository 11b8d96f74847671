// Stand-in for Minecraft's RegistryFriendlyByteBuf, written from the mods' calls: the buffer that play
// payloads are written to and read from.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf(ByteBuf source) {
        super(source);
    }
}
