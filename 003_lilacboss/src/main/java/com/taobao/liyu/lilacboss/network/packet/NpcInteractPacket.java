/*
 * Carries a client's request to act on an NPC. The entity id travels as an int and the interaction
 * as a byte. On the main thread, handle looks up the entity in the sender's level and passes the
 * byte to NpcDialogue.handleNpcInteraction only after canInteract accepts the sender.
 */
package com.taobao.liyu.lilacboss.network.packet;

import com.taobao.liyu.lilacboss.entity.NpcDialogue;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

public class NpcInteractPacket {
    /**
     * The limit is a squared distance, so 64 allows a radius of 8 blocks.
     */
    private static final double MAX_INTERACT_DISTANCE_SQR = 64.0D;
    private final int entityId;
    private final byte interactionID;

    public NpcInteractPacket(int entityId, byte interactionID) {
        this.entityId = entityId;
        this.interactionID = interactionID;
    }

    public static void encode(NpcInteractPacket pkt, FriendlyByteBuf buf) {
        buf.writeInt(pkt.entityId);
        buf.writeByte(pkt.interactionID);
    }

    public static NpcInteractPacket decode(FriendlyByteBuf buf) {
        return new NpcInteractPacket(buf.readInt(), buf.readByte());
    }

    public static void handle(NpcInteractPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            Player player = ctx.get().getSender();
            // A packet with no sending player is ignored.
            if (player != null) {
                Entity entity = player.m_9236_().m_6815_(pkt.entityId);
                // An id that finds no entity, or finds one that is not an NpcDialogue, is dropped
                // without a reply.
                if (entity instanceof NpcDialogue npc && canInteract(player, npc)) {
                    npc.handleNpcInteraction(player, pkt.interactionID);
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }

    // Only the player currently talking to the NPC, and standing close enough, may interact
    private static boolean canInteract(Player player, NpcDialogue npc) {
        Player conversing = npc.getConversingPlayer();
        // Players are matched by UUID rather than by reference. For example, a conversing player
        // at squared distance 81 (9 blocks) is refused.
        return conversing != null
                && conversing.m_20148_().equals(player.m_20148_())
                && npc instanceof Entity entity
                && player.m_20280_(entity) <= MAX_INTERACT_DISTANCE_SQR;
    }
}
