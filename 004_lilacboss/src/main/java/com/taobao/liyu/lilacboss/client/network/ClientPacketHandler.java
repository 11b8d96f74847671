/*
 * Applies a SyncCollectionPacket on the client. It first stores the collection type, the collected
 * ids and the four stat bonuses in ClientCollectionState, then opens the compendium screen only
 * when the packet asks for it.
 */
package com.taobao.liyu.lilacboss.client.network;

import com.taobao.liyu.lilacboss.client.data.ClientCollectionState;
import com.taobao.liyu.lilacboss.client.gui.BlossomCompendiumScreen;
import com.taobao.liyu.lilacboss.network.SyncCollectionPacket;

import net.minecraft.client.Minecraft;

public final class ClientPacketHandler {
    private ClientPacketHandler() {
    }

    public static void handle(SyncCollectionPacket packet) {
        Minecraft minecraft = Minecraft.m_91087_();
        ClientCollectionState.setState(
                packet.collectionType(),
                packet.collectedIds(),
                packet.attackBonus(),
                packet.armorBonus(),
                packet.armorToughnessBonus(),
                packet.maxHealthBonus()
        );

        // Runs after setState, so the screen is built once the new state is stored; when
        // openScreen is false only the data changes.
        if (packet.openScreen()) {
            minecraft.m_91152_(new BlossomCompendiumScreen(packet.collectionType()));
        }
    }
}
