// Stand-in for FML's IModBusEvent, written from the host's needs: the marker of events that are posted
// on a mod's own bus (its IEventBus is built with this marker type) rather than on NeoForge.EVENT_BUS.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
