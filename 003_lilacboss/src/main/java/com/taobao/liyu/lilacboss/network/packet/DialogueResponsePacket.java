/*
 * Carries a dialogue answer to the client: encode writes a Component and a menu byte, decode
 * rebuilds them, and handle defers apply to the main thread, which passes both to an open
 * LilacBossDialogueScreen.
 */
package com.taobao.liyu.lilacboss.network.packet;

import com.taobao.liyu.lilacboss.client.gui.screen.LilacBossDialogueScreen;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

public class DialogueResponsePacket {
    private final Component text;
    private final byte backMenu;

    public DialogueResponsePacket(Component text, byte backMenu) {
        this.text = text;
        this.backMenu = backMenu;
    }

    public Component text() {
        return text;
    }

    public byte backMenu() {
        return backMenu;
    }

    /**
     * decode reads the text first and the byte second, so these two methods must keep the same
     * field order.
     */
    public static void encode(DialogueResponsePacket pkt, FriendlyByteBuf buf) {
        buf.m_130083_(pkt.text);
        buf.writeByte(pkt.backMenu);
    }

    public static DialogueResponsePacket decode(FriendlyByteBuf buf) {
        return new DialogueResponsePacket(buf.m_130238_(), buf.readByte());
    }

    /**
     * The packet is marked handled right away, whether or not apply later finds a dialogue screen
     * open.
     */
    public static void handle(DialogueResponsePacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> apply(pkt));
        ctx.get().setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    private static void apply(DialogueResponsePacket pkt) {
        // When the client's f_91080_ value is any other screen, or none, the answer is dropped.
        if (Minecraft.m_91087_().f_91080_ instanceof LilacBossDialogueScreen screen) {
            screen.showAnswer(pkt.text(), pkt.backMenu());
        }
    }
}
