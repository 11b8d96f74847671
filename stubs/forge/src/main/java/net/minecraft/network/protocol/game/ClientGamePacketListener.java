// Stand-in for the client's game packet listener, written from the lilac_boss calls: what the client does with
// the packets the server sends it.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
    void handleSetExperience(ClientboundSetExperiencePacket packet);
}
