// Stand-in for a digging tool, written from the lilac_boss calls: attack damage (its modifier plus the tier's bonus);
// hitting with it wears it.
package net.minecraft.world.item;

public class DiggerItem extends TieredItem {
    private final float attackDamage;

    public DiggerItem(float damage, float speed, Tier tier, Properties properties) { super(tier, properties); this.attackDamage = damage + tier.attackDamageBonus(); }
    @Override public double attackDamageBonus() { return attackDamage; }
    /** A hit with a digging tool wears it by 2. */
    @Override public boolean m_7579_(ItemStack stack, net.minecraft.world.entity.LivingEntity target, net.minecraft.world.entity.LivingEntity attacker) { stack.m_220157_(2, attacker.m_217043_(), null); return true; }
}
