// Stand-in for NeoForge's NeoForge class, written from the mods' calls: EVENT_BUS, the game's event bus
// (a real bus of net.neoforged:bus). The host sets a new one for each game it starts, so listeners of an
// earlier game in the same JVM do not hear the next one.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

public final class NeoForge {
    public static IEventBus EVENT_BUS = newGameBus();

    private NeoForge() {
    }

    /** A game bus that refuses mod-bus events, which would never be posted on it. */
    public static IEventBus newGameBus() {
        return BusBuilder.builder().classChecker(type -> {
            if (IModBusEvent.class.isAssignableFrom(type)) {
                throw new IllegalArgumentException(type.getName() + " is posted on the mod bus, not on NeoForge.EVENT_BUS");
            }
        }).build();
    }
}
