// Stand-in for Forge's particle provider registration; written from the lilac_boss calls.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class RegisterParticleProvidersEvent extends Event {
}
