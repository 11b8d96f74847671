// Stand-in for NeoForge's IPayloadContext, written from the mods' calls: the receiving side's context of
// a payload: the player it came from or went to (on that side). Payloads are handled on the game's one
// thread, so queued work runs at once.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    void enqueueWork(Runnable work);

    Player player();
}
