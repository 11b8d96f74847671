// Stand-in for a sword, written from the lilac_boss calls: attack damage (its modifier plus the tier's bonus) and speed.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;

public class SwordItem extends TieredItem {
    private final float attackDamage, attackSpeed;

    public SwordItem(Tier tier, int damage, float speed, Properties properties) {
        super(tier, properties);
        this.attackDamage = damage + tier.attackDamageBonus();
        this.attackSpeed = speed;
    }
    public float getDamage() { return attackDamage; }
    public float attackSpeed() { return attackSpeed; }
    @Override public double attackDamageBonus() { return attackDamage; }
    @Override public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) { stack.m_220157_(1, attacker.m_217043_(), null); return true; }
}
