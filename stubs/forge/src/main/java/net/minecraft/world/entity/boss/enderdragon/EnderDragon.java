// Stand-in for the ender dragon; written from the lilac_boss calls.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.Mob;

public class EnderDragon extends Mob {
}
