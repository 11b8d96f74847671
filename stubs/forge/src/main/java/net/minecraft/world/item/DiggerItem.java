// Stand-in for a digging tool, written from the lilac_boss calls: attack damage (its modifier plus the tier's bonus).
package net.minecraft.world.item;

public class DiggerItem extends TieredItem {
    private final float attackDamage;

    public DiggerItem(float damage, float speed, Tier tier, Properties properties) { super(tier, properties); this.attackDamage = damage + tier.attackDamageBonus(); }
    @Override public double attackDamageBonus() { return attackDamage; }
}
