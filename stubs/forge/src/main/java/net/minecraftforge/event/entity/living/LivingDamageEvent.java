// Stand-in for Forge's event with the damage that will be dealt; written from the lilac_boss calls.
package net.minecraftforge.event.entity.living;

public class LivingDamageEvent extends LivingEvent {
}
