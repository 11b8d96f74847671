// Stand-in for NeoForge's ClientTickEvent, written from the mods' calls: Post is posted on the game bus
// after each client tick (the host ticks the client after each server tick).
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    public static class Post extends ClientTickEvent {
    }
}
