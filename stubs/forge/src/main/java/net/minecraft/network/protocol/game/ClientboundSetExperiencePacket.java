// Stand-in for the packet that tells the client its experience (progress, total, level), written from the lilac_boss calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ClientboundSetExperiencePacket(float progress, int total, int level) implements Packet<ClientGamePacketListener> {
    public void handle(ClientGamePacketListener listener) { listener.handleSetExperience(this); }
}
