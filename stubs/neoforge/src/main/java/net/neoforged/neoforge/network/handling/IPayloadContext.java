// Stand-in for NeoForge's IPayloadContext, written from the mods' calls: the receiving side's context of
// a payload. Payloads are handled on the game's one thread, so queued work runs at once.
package net.neoforged.neoforge.network.handling;

public interface IPayloadContext {
    void enqueueWork(Runnable work);
}
