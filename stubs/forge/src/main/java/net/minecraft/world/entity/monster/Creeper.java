// Stand-in for a creeper; written from the lilac_boss calls.
package net.minecraft.world.entity.monster;

public class Creeper extends Monster {
}
