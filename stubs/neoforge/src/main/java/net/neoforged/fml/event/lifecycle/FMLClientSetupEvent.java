// Stand-in for FML's FMLClientSetupEvent, written from the mods' calls: posted on each mod's bus when the
// client sets up. Work queued with enqueueWork runs on the game's thread once the event has reached every
// listener (the host runs it).
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class FMLClientSetupEvent extends Event implements IModBusEvent {
    private final List<Runnable> work = new ArrayList<>();

    public void enqueueWork(Runnable work) {
        this.work.add(work);
    }

    /** Host: runs the queued work, in order. */
    public void runQueuedWork() {
        work.forEach(Runnable::run);
        work.clear();
    }
}
