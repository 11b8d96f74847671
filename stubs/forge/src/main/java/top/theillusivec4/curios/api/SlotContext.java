// Stand-in for Curios' slot context, written from the lilac_boss calls: slot identifier, wearer and index.
package top.theillusivec4.curios.api;

import net.minecraft.world.entity.LivingEntity;

public record SlotContext(String identifier, LivingEntity entity, int index) {
}
