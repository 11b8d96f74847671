// Stand-in for Forge's particle provider registration, written from the lilac_boss calls.
package net.minecraftforge.client.event;

import java.util.Map;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraftforge.eventbus.api.Event;

public class RegisterParticleProvidersEvent extends Event {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers;

    public RegisterParticleProvidersEvent(Map<ParticleType<?>, ParticleProvider<?>> providers) { this.providers = providers; }
    /**
     * Only puts the provider into the given map, so a second call for the same type replaces the
     * first; Forge's event hands it to the particle engine.
     */
    public <T extends ParticleOptions> void registerSpecial(ParticleType<T> type, ParticleProvider<T> provider) { providers.put(type, provider); }
}
