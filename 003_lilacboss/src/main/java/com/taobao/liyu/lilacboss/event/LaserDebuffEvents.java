/*
 * Mod effects change combat around HuayueBossEntity. JUDGEMENT turns any other hurt on its bearer
 * into the same amount of TRUE_MAGIC_DAMAGE. LEECH on a victim heals the attacking boss, or a
 * clone's living owner, by the damage taken. MIRROR on a boss's direct attacker cuts that damage
 * by 30%, and VOID_MISS makes 30% of its attacks miss. HEAL_INVERT cancels all healing on its
 * bearer. The handlers share no state beyond the two constants.
 */
package com.taobao.liyu.lilacboss.event;

import com.taobao.liyu.lilacboss.entity.HuayueBossEntity;
import com.taobao.liyu.lilacboss.init.ModEffects;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "lilac_boss")
public class LaserDebuffEvents {
    /**
     * The fraction removed, so a 10-point hit becomes 7.
     */
    private static final float MIRROR_DAMAGE_REDUCTION = 0.30F;
    /**
     * The chance per attack; it is compared with a float in [0, 1) drawn from the attacker's
     * random source.
     */
    private static final float VOID_MISS_CHANCE = 0.30F;

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity target = event.getEntity();
        if (target.m_9236_().f_46443_) {
            return;
        }

        if (target.m_21023_(ModEffects.JUDGEMENT.get())) {
            // The re-dealt hit passes through this handler again; skipping TRUE_MAGIC_DAMAGE
            // sources stops it from converting itself forever.
            if (!event.getSource().m_276093_(HuayueBossEntity.TRUE_MAGIC_DAMAGE)) {
                float amount = event.getAmount();
                // The amount is read before cancelling and already includes changes made by
                // earlier hurt handlers.
                event.setCanceled(true);

                // Re-apply the damage as true magic damage
                Entity sourceEntity = event.getSource().m_7639_();
                DamageSource trueMagicSource;
                // Bosses build their own source; otherwise the source comes from the damage type
                // registry, with the original causing entity as both direct and causing entity,
                // which may be null.
                if (sourceEntity instanceof HuayueBossEntity boss) {
                    trueMagicSource = boss.customDamage(HuayueBossEntity.TRUE_MAGIC_DAMAGE);
                } else {
                    trueMagicSource = new DamageSource(
                            target.m_9236_().m_9598_().m_175515_(Registries.f_268580_)
                                    .m_246971_(HuayueBossEntity.TRUE_MAGIC_DAMAGE),
                            sourceEntity,
                            sourceEntity
                    );
                }

                // The hurt being replaced has already started the hurt cooldown; cleared so the
                // re-dealt hit is not refused by it.
                target.f_19802_ = 0;
                target.m_6469_(trueMagicSource, amount);
            }
        }
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_) {
            return;
        }

        if (entity.m_21023_(ModEffects.LEECH.get())
                && event.getSource().m_7639_() instanceof HuayueBossEntity attacker) {
            float healAmount = event.getAmount();
            if (healAmount > 0.0F) {
                // A clone's leech heals its owner only while the owner is alive; a dead or missing
                // owner means the clone heals itself.
                if (attacker.isClone() && attacker.getCloneOwner() instanceof HuayueBossEntity owner && owner.m_6084_()) {
                    owner.healToStageCap(healAmount);
                } else {
                    attacker.healToStageCap(healAmount);
                }
            }
        }

        // Non-null only when the direct entity is the causing entity and living, so projectiles
        // and indirect damage never trigger MIRROR or VOID_MISS.
        LivingEntity directAttacker = getDirectAttacker(event.getSource().m_7640_(), event.getSource().m_7639_());
        if (entity instanceof HuayueBossEntity && directAttacker != null && directAttacker.m_21023_(ModEffects.MIRROR.get())) {
            event.setAmount(event.getAmount() * (1.0F - MIRROR_DAMAGE_REDUCTION));
            return;
        }

    }

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof HuayueBossEntity)) {
            return;
        }

        LivingEntity directAttacker = getDirectAttacker(event.getSource().m_7640_(), event.getSource().m_7639_());
        // Each attack rolls independently, so on average about 3 in 10 of a VOID_MISS attacker's
        // hits on a boss are cancelled.
        if (directAttacker != null
                && directAttacker.m_21023_(ModEffects.VOID_MISS.get())
                && directAttacker.m_217043_().m_188501_() < VOID_MISS_CHANCE) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLivingHeal(LivingHealEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_) {
            return;
        }

        // The whole heal is cancelled; despite the effect's name, no damage is dealt in its place
        // here.
        if (entity.m_21023_(ModEffects.HEAL_INVERT.get())) {
            event.setCanceled(true);
        }
    }

    /**
     * Returns null when the two entities differ, for example when a player's arrow is the direct
     * entity.
     */
    private static LivingEntity getDirectAttacker(Entity directEntity, Entity entity) {
        if (directEntity instanceof LivingEntity livingEntity && directEntity == entity) {
            return livingEntity;
        }
        return null;
    }
}
