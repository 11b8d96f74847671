/*
 * Empty client-to-server request that makes the server fire a BladeAuraEntity from the sender.
 * encode writes nothing and decode builds a fresh instance, so the packet's arrival is the whole
 * message. handle queues a task that checks the sender, the main-hand item and an attack charge
 * value. If all checks pass, it spawns the aura and plays a sound at the player.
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

/**
 * 细雪飞花刃 - 客户端发送释放请求
 */
public class BladeAuraC2SPacket {
    // 这是个空包，只要收到就说明客户端请求释放
    
    public static void encode(BladeAuraC2SPacket msg, FriendlyByteBuf buf) {
        // No data
    }

    public static BladeAuraC2SPacket decode(FriendlyByteBuf buf) {
        return new BladeAuraC2SPacket();
    }

    public static void handle(BladeAuraC2SPacket msg, Supplier<NetworkEvent.Context> ctxSup) {
        NetworkEvent.Context ctx = ctxSup.get();
        // The sender is read outside the queued task and captured by it. It can be null, and the
        // task returns early in that case.
        ServerPlayer player = ctx.getSender();

        ctx.enqueueWork(() -> {
            if (player == null) return;

            // 简单验证：手里有没有拿着花月刃
            if (!(player.m_21205_().m_41720_() instanceof HuayueBladeItem)) {
                return;
            }

            // 攻击蓄力需超过90%才可释放
            if (player.m_36403_(0.5F) <= 0.9F) {
                return;
            }

            // 重置攻击蓄力
            player.m_36334_();
            
            // 生成实体，朝玩家视角方向发射
            BladeAuraEntity aura = new BladeAuraEntity(player.m_9236_(), player);
            aura.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 2.0F, 0.0F);
            
            player.m_9236_().m_7967_(aura);
            
            // 播放发射音效
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12520_, SoundSource.PLAYERS,
                1.0f, 1.0f);
        });
        // The packet is marked handled at once, before the queued task runs. Early returns inside
        // the task therefore do not change this.
        ctx.setPacketHandled(true);
    }
}
