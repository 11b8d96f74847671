/*
 * A record that carries one collection's ids, a screen-open flag and four precomputed stat bonuses
 * from server to client. encode and decode must keep the same field order, which differs from the
 * record order: the boolean comes before the id list. handle passes the packet to
 * ClientPacketHandler only on the client.
 */
package com.taobao.liyu.lilacboss.network;

import com.taobao.liyu.lilacboss.client.network.ClientPacketHandler;
import com.taobao.liyu.lilacboss.service.CollectionType;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record SyncCollectionPacket(
        CollectionType collectionType,
        List<ResourceLocation> collectedIds,
        boolean openScreen,
        double attackBonus,
        double armorBonus,
        double armorToughnessBonus,
        double maxHealthBonus
) {

    /**
     * Writes the type, the flag, the length-prefixed id list and then the four bonuses in the
     * order decode reads them back; a change to one needs the same change to the other.
     */
    public static void encode(SyncCollectionPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130068_(packet.collectionType);
        buffer.writeBoolean(packet.openScreen);
        buffer.m_236828_(packet.collectedIds, (writeBuf, id) -> writeBuf.m_130085_(id));
        buffer.writeDouble(packet.attackBonus);
        buffer.writeDouble(packet.armorBonus);
        buffer.writeDouble(packet.armorToughnessBonus);
        buffer.writeDouble(packet.maxHealthBonus);
    }

    public static SyncCollectionPacket decode(FriendlyByteBuf buffer) {
        CollectionType collectionType = buffer.m_130066_(CollectionType.class);
        boolean openScreen = buffer.readBoolean();
        // The list is read back with the length written by encode, so an empty collection decodes
        // to an empty list.
        List<ResourceLocation> collectedIds = buffer.m_236845_(FriendlyByteBuf::m_130281_);
        double attackBonus = buffer.readDouble();
        double armorBonus = buffer.readDouble();
        double armorToughnessBonus = buffer.readDouble();
        double maxHealthBonus = buffer.readDouble();
        return new SyncCollectionPacket(
                collectionType,
                collectedIds,
                openScreen,
                attackBonus,
                armorBonus,
                armorToughnessBonus,
                maxHealthBonus);
    }

    public static void handle(SyncCollectionPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // DistExecutor runs the handler only on the client, and the nested supplier keeps
        // ClientPacketHandler from loading on a dedicated server.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPacketHandler.handle(packet)));
        // The packet is marked handled on both sides, so on a server it is simply dropped.
        context.setPacketHandled(true);
    }
}
