// Stand-in for Forge's event before a living entity heals; written from the lilac_boss calls.
package net.minecraftforge.event.entity.living;

public class LivingHealEvent extends LivingEvent {
}
