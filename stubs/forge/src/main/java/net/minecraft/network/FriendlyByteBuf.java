// Stand-in for Minecraft's packet buffer: a netty ByteBuf with Minecraft's write/read helpers; written from the lilac_boss calls.
package net.minecraft.network;

public class FriendlyByteBuf extends WrappedByteBuf {
}
