/*
 * A player wearing all four Orchid armor pieces gets bonuses each server tick: poison is removed,
 * speed gets a 10% total multiplier, and Resistance at amplifier 1 is kept up. When a piece comes
 * off, the modifier, the Resistance this code granted and the poison-stacking state are cleared. A
 * full-set player who hits a target directly applies poison, which stacks up to level 5 while the
 * same target stays poisoned. The state lives in the player's persistent data: a flag for granted
 * Resistance, the last target's UUID string and its poison level.
 */
package com.taobao.liyu.lilacboss.event;

import com.taobao.liyu.lilacboss.init.ModItems;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "lilac_boss", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class OrchidArmorEventHandler {

    // 一个唯一的ID，用于给属性修改器命名，防止叠加
    private static final UUID SPEED_MODIFIER_UUID = UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567890");
    /**
     * Keys in the player's persistent data, which the tick and hurt handlers share.
     */
    private static final String POISON_COUNT_KEY = "OrchidPoisonCount";
    private static final String POISON_TARGET_KEY = "OrchidPoisonTarget";
    private static final String RESISTANCE_GRANTED_KEY = "OrchidResistanceGranted";
    private static final int RESISTANCE_AMPLIFIER = 1;

    /**
     * Every armor slot must hold one of the four Orchid items; an empty slot fails, and a piece's
     * slot is not checked against its type.
     */
    private static boolean isWearingFullSet(Player player) {
        for (ItemStack armorStack : player.m_6168_()) {
            if (armorStack.m_41619_()) {
                return false;
            }
            if (!armorStack.m_150930_(ModItems.ORCHID_HELMET.get())
                    && !armorStack.m_150930_(ModItems.ORCHID_CHESTPLATE.get())
                    && !armorStack.m_150930_(ModItems.ORCHID_LEGGINGS.get())
                    && !armorStack.m_150930_(ModItems.ORCHID_BOOTS.get())) {
                return false;
            }
        }
        return true;
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, at the end phase and only on the server.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) {
            return;
        }
        Player player = event.player;

        if (isWearingFullSet(player)) {
            if (player.m_21023_(MobEffects.f_19614_)) {
                player.m_21195_(MobEffects.f_19614_);
            }
            // The fixed UUID lets this check find an existing modifier, so it is added once;
            // MULTIPLY_TOTAL 0.10 multiplies final speed by 1.10.
            if (player.m_21051_(Attributes.f_22279_).m_22111_(SPEED_MODIFIER_UUID) == null) {
                player.m_21051_(Attributes.f_22279_).m_22125_(new AttributeModifier(
                        SPEED_MODIFIER_UUID, "orchid_speed", 0.10,
                        AttributeModifier.Operation.MULTIPLY_TOTAL
                ));
            }
            MobEffectInstance resistance = player.m_21124_(MobEffects.f_19606_);
            // The effect is reapplied for 400 ticks when missing, weaker, or at most 20 ticks from
            // ending; a stronger Resistance with time left is left alone.
            if (resistance == null || resistance.m_19564_() < RESISTANCE_AMPLIFIER || resistance.m_19557_() <= 20) {
                player.m_7292_(new MobEffectInstance(
                        MobEffects.f_19606_,
                        400,
                        RESISTANCE_AMPLIFIER,
                        false,
                        false,
                        true));
                // The flag marks that the set granted Resistance, so taking the set off removes
                // only Resistance this code may have given.
                player.getPersistentData().m_128379_(RESISTANCE_GRANTED_KEY, true);
            }
        } else {
            if (player.m_21051_(Attributes.f_22279_).m_22111_(SPEED_MODIFIER_UUID) != null) {
                player.m_21051_(Attributes.f_22279_).m_22120_(SPEED_MODIFIER_UUID);
            }
            removeGrantedResistance(player);

            // 当玩家脱下护甲时，清除之前记录的目标信息，开始全新的中毒计数
            player.getPersistentData().m_128473_(POISON_COUNT_KEY);
            player.getPersistentData().m_128473_(POISON_TARGET_KEY);
        }
    }

    private static void removeGrantedResistance(Player player) {
        if (!player.getPersistentData().m_128471_(RESISTANCE_GRANTED_KEY)) {
            return;
        }
        // The flag is cleared first, so removal runs once after the set comes off. The effect is
        // removed only if it still has RESISTANCE_AMPLIFIER and fails both flag checks; a
        // Resistance that has since been replaced is kept.
        player.getPersistentData().m_128473_(RESISTANCE_GRANTED_KEY);
        MobEffectInstance resistance = player.m_21124_(MobEffects.f_19606_);
        if (resistance != null
                && resistance.m_19564_() == RESISTANCE_AMPLIFIER
                && !resistance.m_19572_()
                && !resistance.m_19571_()) {
            player.m_21195_(MobEffects.f_19606_);
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // The causing and direct entities must both be the player, so arrows and other projectiles
        // do not stack poison.
        if (!(event.getSource().m_7639_() instanceof Player player) || event.getSource().m_7640_() != player || !isWearingFullSet(player)) {
            return;
        }

        LivingEntity target = event.getEntity();
        CompoundTag playerData = player.getPersistentData();
        String targetUUID = target.m_20149_();

        int poisonLevel;

        if (playerData.m_128441_(POISON_TARGET_KEY) && playerData.m_128461_(POISON_TARGET_KEY).equals(targetUUID)) {
            // 如果是同一个目标且仍在中毒，则递增；中毒已结束则重新从1开始
            poisonLevel = playerData.m_128451_(POISON_COUNT_KEY);
            if (target.m_21124_(MobEffects.f_19614_) == null) {
                poisonLevel = 1;
            } else {
                poisonLevel++;
            }
        } else {
            // 如果是新的目标，则从Level 1开始
            poisonLevel = 1;
        }

        // 限制最大中毒等级为5（对应amplifier 4）
        poisonLevel = Math.min(poisonLevel, 5);

        // For example, three hits on a target that stays poisoned give levels 1, 2 and 3, which
        // are amplifiers 0, 1 and 2; later hits stay at 5, and switching targets resets to 1.
        playerData.m_128405_(POISON_COUNT_KEY, poisonLevel);
        playerData.m_128359_(POISON_TARGET_KEY, targetUUID); // 更新目标

        // 重新施加中毒效果
        target.m_21195_(MobEffects.f_19614_);
        target.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100, poisonLevel - 1));
    }

}
