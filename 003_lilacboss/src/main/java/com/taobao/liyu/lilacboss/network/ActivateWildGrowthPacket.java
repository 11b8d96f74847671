/*
 * Defines a client-to-server request with no fields: the server's handler queues
 * FlowerCollectionService.activateWildGrowth for the sending player, and that call alone decides
 * whether anything grows.
 */
package com.taobao.liyu.lilacboss.network;

import com.taobao.liyu.lilacboss.service.FlowerCollectionService;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * 【客户端 -> 服务端】请求对发送者周围施放野性生长。Carries no data: the server decides from the
 * sender alone (FlowerCollectionService.activateWildGrowth checks the compendium and the full
 * collection).
 */
public class ActivateWildGrowthPacket {
    public ActivateWildGrowthPacket() {
    }

    /**
     * There is nothing to write because the packet has no fields, so decode just builds a new
     * instance.
     */
    public static void encode(ActivateWildGrowthPacket packet, FriendlyByteBuf buffer) {
    }

    public static ActivateWildGrowthPacket decode(FriendlyByteBuf buffer) {
        return new ActivateWildGrowthPacket();
    }

    public static void handle(ActivateWildGrowthPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer sender = context.getSender();
        // With no sender nothing is queued, yet the packet is still marked handled; enqueueWork
        // runs the growth on the main server thread rather than the network thread.
        if (sender != null) {
            context.enqueueWork(() -> FlowerCollectionService.activateWildGrowth(sender));
        }
        context.setPacketHandled(true);
    }
}
