// Stand-in for Forge's anvil update event; written from the lilac_boss calls.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

public class AnvilUpdateEvent extends Event {
}
