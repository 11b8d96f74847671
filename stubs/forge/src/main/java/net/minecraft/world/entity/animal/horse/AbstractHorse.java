// Stand-in for a Minecraft horse; written from the lilac_boss calls.
package net.minecraft.world.entity.animal.horse;

import net.minecraft.world.entity.animal.Animal;

public abstract class AbstractHorse extends Animal {
}
