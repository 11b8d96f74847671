// Stand-in for Forge's living entity events; written from the lilac_boss calls.
package net.minecraftforge.event.entity.living;

import net.minecraftforge.event.entity.EntityEvent;

public class LivingEvent extends EntityEvent {
}
