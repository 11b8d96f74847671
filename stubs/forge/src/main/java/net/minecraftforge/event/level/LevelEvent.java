// Stand-in for Forge's level events; written from the lilac_boss calls.
package net.minecraftforge.event.level;

import net.minecraftforge.eventbus.api.Event;

public class LevelEvent extends Event {
}
