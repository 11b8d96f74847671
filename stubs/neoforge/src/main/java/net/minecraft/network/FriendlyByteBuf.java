// Stand-in for Minecraft's FriendlyByteBuf, written from the mods' calls: a netty ByteBuf over another
// buffer (it shares that buffer's bytes), which the payload codecs read and write.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
    public FriendlyByteBuf(ByteBuf source) {
        super(source);
    }
}
