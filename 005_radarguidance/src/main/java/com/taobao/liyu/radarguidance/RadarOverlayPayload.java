/*
 * Sends one radar's current target from server to client as a custom network payload, keyed by the
 * radar's UUID. The factories build either an inactive marker with zeroed fields or an active
 * payload copied from a RadarTarget, flattening its AABB into six doubles. write and read are
 * paired by the stream codec, so both must keep the same field order and string limits, and box()
 * rebuilds the AABB on the receiving side.
 */
package com.taobao.liyu.radarguidance;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.AABB;

public record RadarOverlayPayload(UUID radarId,
                                  boolean active,
                                  int mode,
                                  String key,
                                  String name,
                                  BlockPos pos,
                                  double minX,
                                  double minY,
                                  double minZ,
                                  double maxX,
                                  double maxY,
                                  double maxZ) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<RadarOverlayPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(RadarGuidanceLink.MOD_ID, "radar_overlay"));

    /**
     * ofMember pairs the instance write with the static read, so a new field must be added to both
     * at the same position.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RadarOverlayPayload> STREAM_CODEC =
            StreamCodec.ofMember(RadarOverlayPayload::write, RadarOverlayPayload::read);

    public static RadarOverlayPayload inactive(UUID radarId) {
        // Every field is still encoded when inactive, so the rest are filled with zeros and empty
        // strings; receivers check active before using them.
        return new RadarOverlayPayload(radarId, false, 0, "", "", BlockPos.ZERO, 0, 0, 0, 0, 0, 0);
    }

    public static RadarOverlayPayload active(UUID radarId, RadarTarget target) {
        var box = target.box();
        return new RadarOverlayPayload(
                radarId,
                true,
                target.mode().id(),
                target.key(),
                target.name(),
                target.pos(),
                box.minX,
                box.minY,
                box.minZ,
                box.maxX,
                box.maxY,
                box.maxZ
        );
    }

    /**
     * The 160 and 128 limits must match those in write, otherwise a longer key or name is rejected
     * on read.
     */
    private static RadarOverlayPayload read(RegistryFriendlyByteBuf buffer) {
        return new RadarOverlayPayload(
                UUIDUtil.STREAM_CODEC.decode(buffer),
                buffer.readBoolean(),
                buffer.readVarInt(),
                buffer.readUtf(160),
                buffer.readUtf(128),
                BlockPos.STREAM_CODEC.decode(buffer),
                buffer.readDouble(),
                buffer.readDouble(),
                buffer.readDouble(),
                buffer.readDouble(),
                buffer.readDouble(),
                buffer.readDouble()
        );
    }

    private void write(RegistryFriendlyByteBuf buffer) {
        UUIDUtil.STREAM_CODEC.encode(buffer, radarId);
        buffer.writeBoolean(active);
        buffer.writeVarInt(mode);
        // writeUtf throws when the string is longer than the limit, so an over-long key fails
        // encoding instead of being truncated.
        buffer.writeUtf(key, 160);
        buffer.writeUtf(name, 128);
        BlockPos.STREAM_CODEC.encode(buffer, pos);
        buffer.writeDouble(minX);
        buffer.writeDouble(minY);
        buffer.writeDouble(minZ);
        buffer.writeDouble(maxX);
        buffer.writeDouble(maxY);
        buffer.writeDouble(maxZ);
    }

    /**
     * For an inactive payload this is a zero-size box at the origin.
     */
    public AABB box() {
        return new AABB(minX, minY, minZ, maxX, maxY, maxZ);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
