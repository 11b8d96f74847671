// Stand-in for a ghast; written from the lilac_boss calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.Mob;

public class Ghast extends Mob {
}
