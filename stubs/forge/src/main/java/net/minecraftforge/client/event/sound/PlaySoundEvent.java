// Stand-in for Forge's event before the client plays a sound; written from the lilac_boss calls.
package net.minecraftforge.client.event.sound;

import net.minecraftforge.eventbus.api.Event;

public class PlaySoundEvent extends Event {
}
