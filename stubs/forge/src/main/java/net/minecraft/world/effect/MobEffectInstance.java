// Stand-in for an active mob effect: effect, duration, amplifier, flags; written from the lilac_boss calls.
package net.minecraft.world.effect;

public class MobEffectInstance {
}
