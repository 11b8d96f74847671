// Stand-in for Forge's cancelable event before a living entity is hurt; written from the lilac_boss calls.
package net.minecraftforge.event.entity.living;

public class LivingAttackEvent extends LivingEvent {
}
