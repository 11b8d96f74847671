// Stand-in for a Minecraft animal; written from the lilac_boss calls.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.AgeableMob;

public abstract class Animal extends AgeableMob {
}
