// Stand-in for Minecraft's Zombie: the one plain hostile mob of the stand-in, so that a mod looking for
// Enemy mobs has something to find (the host's :spawn puts one into the player's level).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Zombie extends LivingEntity implements Enemy {
    public Zombie(Level level) {
        super(level);
    }

    @Override
    public float getBbHeight() {
        return 1.95F;
    }
}
