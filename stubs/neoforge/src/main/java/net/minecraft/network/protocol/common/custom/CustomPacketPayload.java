// Stand-in for Minecraft's CustomPacketPayload, written from the mods' calls: a mod's payload and its
// type, named by a resource location.
package net.minecraft.network.protocol.common.custom;

import net.minecraft.resources.ResourceLocation;

public interface CustomPacketPayload {
    Type<? extends CustomPacketPayload> type();

    record Type<T extends CustomPacketPayload>(ResourceLocation id) {
    }
}
