/*
 * Applies the boss fight's status effects through Forge damage and heal events. Judgement turns
 * damage into true magic damage, and leech heals the boss by what it deals. Mirror reflects part
 * of the damage an attacker deals to the boss, void miss makes attacks on the boss fail by chance,
 * and heal invert turns healing into damage. Mirror and void miss count only attackers striking in
 * person, as decided by getDirectAttacker.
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
    private static final float MIRROR_REFLECT_RATIO = 0.30f;
    private static final float VOID_MISS_CHANCE = 0.30f;

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity target = event.getEntity();
        if (target.m_9236_().f_46443_) return;

        if (target.m_21023_(ModEffects.JUDGEMENT.get())) {
            // Hits already of the true magic type pass through. This check also keeps the
            // re-applied hit below from being cancelled and re-applied again without end.
            if (!event.getSource().m_276093_(HuayueBossEntity.TRUE_MAGIC_DAMAGE)) {
                float amount = event.getAmount();
                event.setCanceled(true);

                // Re-apply the damage as true magic damage
                Entity sourceEntity = event.getSource().m_7639_();
                DamageSource trueMagicSource;
                // A boss builds its own source. Any other attacker, or none, gets a new source
                // with that entity as both direct and causing entity.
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

                // Uses the amount as it reached this handler, so changes made by earlier hurt
                // listeners carry over.
                target.m_6469_(trueMagicSource, amount);
            }
        }
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        LivingEntity target = event.getEntity();
        if (target.m_9236_().f_46443_) return;

        if (target.m_21023_(ModEffects.LEECH.get())) {
            Entity sourceEntity = event.getSource().m_7639_();
            if (sourceEntity instanceof HuayueBossEntity boss) {
                float dealt = event.getAmount();

                if (dealt > 0) {
                    // A clone whose owner is a living boss sends the heal to the owner. Otherwise
                    // the damaging boss heals itself, either way only as far as healToStageCap
                    // allows.
                    if (boss.isClone() && boss.getCloneOwner() instanceof HuayueBossEntity owner && owner.m_6084_()) {
                        owner.healToStageCap(dealt);
                    } else {
                        boss.healToStageCap(dealt);
                    }
                }
            }
        }

        LivingEntity directAttacker = getDirectAttacker(event.getSource().m_7640_(), event.getSource().m_7639_());

        if (target instanceof HuayueBossEntity && directAttacker != null) {
            if (directAttacker.m_21023_(ModEffects.MIRROR.get())) {
                // Example: 10 damage on the boss sends 3 back to the attacker as a separate hit.
                float reflect = event.getAmount() * MIRROR_REFLECT_RATIO;
                if (reflect > 0) {
                    DamageSource reflectSource = directAttacker.m_269291_().m_269425_();
                    directAttacker.m_6469_(reflectSource, reflect);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof HuayueBossEntity)) return;

        LivingEntity directAttacker = getDirectAttacker(event.getSource().m_7640_(), event.getSource().m_7639_());
        if (directAttacker == null) return;

        if (directAttacker.m_21023_(ModEffects.VOID_MISS.get())) {
            // Uses the attacker's own random float in [0,1); below 0.30, about three attacks in
            // ten, the whole attack is cancelled.
            if (directAttacker.m_217043_().m_188501_() < VOID_MISS_CHANCE) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onLivingHeal(LivingHealEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_) return;

        // Applies to any living entity, players included: a heal of 4 becomes no heal and 4
        // damage.
        if (entity.m_21023_(ModEffects.HEAL_INVERT.get())) {
            event.setCanceled(true);
            entity.m_6469_(entity.m_269291_().m_269425_(), event.getAmount());
        }
    }

    /**
     * Gives the direct entity only when it is living and is also the causing entity. A projectile,
     * whose direct entity differs from its shooter, and a source with no entity both give null.
     */
    private static LivingEntity getDirectAttacker(Entity directEntity, Entity ownerEntity) {
        if (directEntity instanceof LivingEntity livingDirect) {
            if (directEntity == ownerEntity) return livingDirect;
        }
        return null;
    }
}
