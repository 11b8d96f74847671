// Stand-in for a player's abilities, written from the lilac_boss calls: instabuild (creative building).
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35937_;
}
