// Stand-in for an item of a tool tier, written from the lilac_boss calls: durability from the tier.
package net.minecraft.world.item;

public class TieredItem extends Item {
    private final Tier tier;

    public TieredItem(Tier tier, Properties properties) { super(properties.m_41503_(tier.uses())); this.tier = tier; }
    public Tier getTier() { return tier; }
}
