/*
 * Network message telling a client where a tracked player is: the player's UUID, whether they are
 * online, their dimension id and their block position. The codec pairs a write method with a read
 * method. Both must handle the fields in the same order (UUID, boolean, dimension, position), or
 * decoding will read the wrong bytes.
 */
package com.taobao.liyu.coordcompass;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record PlayerCompassTargetPayload(
        UUID targetId,
        boolean online,
        ResourceLocation dimension,
        BlockPos pos
) implements CustomPacketPayload {
    /**
     * The payload id is namespaced under the mod id, and registration and dispatch match on it.
     */
    public static final CustomPacketPayload.Type<PlayerCompassTargetPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath(CoordinateCompass.MOD_ID, "player_compass_target")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, PlayerCompassTargetPayload> STREAM_CODEC = StreamCodec.ofMember(
            PlayerCompassTargetPayload::write,
            PlayerCompassTargetPayload::read
    );

    /**
     * The decode order must match write exactly. Record components are evaluated left to right, so
     * the constructor arguments consume the buffer in field order.
     */
    private static PlayerCompassTargetPayload read(RegistryFriendlyByteBuf buffer) {
        return new PlayerCompassTargetPayload(
                UUIDUtil.STREAM_CODEC.decode(buffer),
                buffer.readBoolean(),
                ResourceLocation.STREAM_CODEC.decode(buffer),
                BlockPos.STREAM_CODEC.decode(buffer)
        );
    }

    /**
     * The encode order defines the wire format that read relies on.
     */
    private void write(RegistryFriendlyByteBuf buffer) {
        UUIDUtil.STREAM_CODEC.encode(buffer, targetId);
        buffer.writeBoolean(online);
        ResourceLocation.STREAM_CODEC.encode(buffer, dimension);
        BlockPos.STREAM_CODEC.encode(buffer, pos);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        // Returning the shared TYPE lets the registrar route this payload to the handler
        // registered for it.
        return TYPE;
    }
}
