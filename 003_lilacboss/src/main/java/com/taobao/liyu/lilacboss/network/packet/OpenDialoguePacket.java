/*
 * Tells the client to open the dialogue screen for an NPC. The entity id and menu byte travel as
 * an int and a byte, and handle queues openScreen. openScreen opens a LilacBossDialogueScreen only
 * when the client has a level and the id resolves there to an NpcDialogue.
 */
package com.taobao.liyu.lilacboss.network.packet;

import com.taobao.liyu.lilacboss.client.gui.screen.LilacBossDialogueScreen;
import com.taobao.liyu.lilacboss.entity.NpcDialogue;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

public class OpenDialoguePacket {
    private final int entityId;
    private final byte menu;

    public OpenDialoguePacket(int entityId, byte menu) {
        this.entityId = entityId;
        this.menu = menu;
    }

    public static void encode(OpenDialoguePacket pkt, FriendlyByteBuf buf) {
        buf.writeInt(pkt.entityId);
        buf.writeByte(pkt.menu);
    }

    public static OpenDialoguePacket decode(FriendlyByteBuf buf) {
        return new OpenDialoguePacket(buf.readInt(), buf.readByte());
    }

    public static void handle(OpenDialoguePacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> openScreen(pkt.entityId, pkt.menu));
        ctx.get().setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    private static void openScreen(int entityId, byte menu) {
        // The null check on the client's level protects the lookup. An unknown or stale id leaves
        // the current screen unchanged.
        if (Minecraft.m_91087_().f_91073_ != null
                && Minecraft.m_91087_().f_91073_.m_6815_(entityId) instanceof NpcDialogue) {
            Minecraft.m_91087_().m_91152_(new LilacBossDialogueScreen(entityId, menu));
        }
    }
}
