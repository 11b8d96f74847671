// Stand-in for Minecraft's tool tiers, written from the lilac_boss calls (the tier of the mod's orchid tools and blades).
package net.minecraft.world.item;

public enum Tiers implements Tier {
    NETHERITE(2031, 4.0F);

    private final int uses;
    private final float bonus;

    Tiers(int uses, float bonus) { this.uses = uses; this.bonus = bonus; }
    public int uses() { return uses; }
    public float attackDamageBonus() { return bonus; }
}
