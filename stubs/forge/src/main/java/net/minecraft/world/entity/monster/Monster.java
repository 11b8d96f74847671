// Stand-in for a Minecraft monster; written from the lilac_boss calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.PathfinderMob;

public abstract class Monster extends PathfinderMob {
}
