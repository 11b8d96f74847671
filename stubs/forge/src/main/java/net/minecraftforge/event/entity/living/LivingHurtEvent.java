// Stand-in for Forge's event with the damage after armor; written from the lilac_boss calls.
package net.minecraftforge.event.entity.living;

public class LivingHurtEvent extends LivingEvent {
}
