// Stand-in for a tamable animal with an owner; written from the lilac_boss calls.
package net.minecraft.world.entity;

import net.minecraft.world.entity.animal.Animal;

public abstract class TamableAnimal extends Animal {
}
