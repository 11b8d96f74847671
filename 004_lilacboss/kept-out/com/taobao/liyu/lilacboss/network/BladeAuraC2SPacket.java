/*
 * An empty client-to-server request for a blade aura. Encoding and decoding carry no bytes, so
 * every decision is made by the handler on the server thread. The handler needs the sender to hold
 * a HuayueBladeItem in the main hand and to be charged above 0.9. It then resets the charge,
 * spawns a BladeAuraEntity launched along the player's rotation and plays a sound to nearby
 * players.
 */
package com.taobao.liyu.lilacboss.network;

import com.taobao.liyu.lilacboss.entity.BladeAuraEntity;
import com.taobao.liyu.lilacboss.items.HuayueBladeItem;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.network.NetworkEvent;

/** 客户端 → 服务端：触发斩气。空包即可（效果全在服务端计算）。 */
public class BladeAuraC2SPacket {

    public static void encode(BladeAuraC2SPacket msg, FriendlyByteBuf buf) {
    }

    public static BladeAuraC2SPacket decode(FriendlyByteBuf buf) {
        return new BladeAuraC2SPacket();
    }

    public static void handle(BladeAuraC2SPacket msg, Supplier<NetworkEvent.Context> ctxSup) {
        NetworkEvent.Context ctx = ctxSup.get();
        // The sender is read on the network thread; a null sender is rejected inside the queued
        // task.
        ServerPlayer player = ctx.getSender();
        ctx.enqueueWork(() -> {
            if (player == null) {
                return;
            }
            // Only the main-hand item is checked, so a blade in the off hand does not count.
            if (!(player.m_21205_().m_41720_() instanceof HuayueBladeItem)) {
                return;
            }
            // 服务端再判一次蓄力
            if (player.m_36403_(0.5F) <= 0.9F) {
                return;
            }
            // The charge is spent, so the next aura needs a new one.
            player.m_36334_();
            BladeAuraEntity aura = new BladeAuraEntity(player.m_9236_(), player);
            // The aura takes the player's two rotation angles with a zero third angle, a speed of
            // 2.0F and no spread.
            aura.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 2.0F, 0.0F);
            player.m_9236_().m_7967_(aura);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12520_, SoundSource.PLAYERS, 1.0F, 1.0F);
        });
        // The packet is marked handled at once, even when the queued checks later reject it.
        ctx.setPacketHandled(true);
    }
}
