// Stand-in for a tool tier, written from the lilac_boss calls: uses and attack damage bonus.
package net.minecraft.world.item;

public interface Tier {
    int uses();
    float attackDamageBonus();
}
