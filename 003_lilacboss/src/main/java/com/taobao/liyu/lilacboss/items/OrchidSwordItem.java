/*
 * Netherite-tier sword whose hit override m_7579_ adds two effects when the attacker is a Player.
 * First, if the target has the effect read into poison, a second damage call from
 * player.m_269291_().m_269425_() deals 4 per effective level, capped at 5 levels. Second, m_7203_
 * stores true under OrchidCharged on the stack. The next qualifying hit reads that flag, applies
 * ENTANGLED for 100 ticks, clears the flag and starts a 400-tick item cooldown. That cooldown in
 * turn stops m_7203_ from charging again until it ends.
 */
package com.taobao.liyu.lilacboss.items;

import com.taobao.liyu.lilacboss.init.ModEffects;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * 兰幽剑：攻击中毒目标时伤害提高，每级中毒额外4点（最多5级），属性与下界合金剑相同
 */
public class OrchidSwordItem extends SwordItem {

    // 属性与下界合金剑相同
    private static final int ATTACK_DAMAGE_MODIFIER = 3; // 攻击伤害修正
    private static final float ATTACK_SPEED_MODIFIER = -2.4F; // 攻击速度
    
    // 右击充能Tag
    private static final String CHARGED_TAG = "OrchidCharged";
    // 最大毒伤等级限制
    private static final int POISON_MAX_LEVEL = 5;
    // 每级毒伤额外伤害
    private static final int POISON_BONUS_PER_LEVEL = 4;
    // 缠绕时长 (5秒 = 100 ticks)
    private static final int ENTANGLE_DURATION_TICKS = 100;

    public OrchidSwordItem(Item.Properties pProperties) {
        // 使用下界合金材质
        super(Tiers.NETHERITE, ATTACK_DAMAGE_MODIFIER, ATTACK_SPEED_MODIFIER, pProperties);
    }

    @Override
    public boolean m_7579_(ItemStack pStack, LivingEntity pTarget, LivingEntity pAttacker) {
        // The base result is computed first and returned unchanged. The extras below run only when
        // it is true, the target level's f_46443_ is false and m_6084_() holds.
        boolean result = super.m_7579_(pStack, pTarget, pAttacker);
        
        if (result && !pTarget.m_9236_().f_46443_ && pTarget.m_6084_()) {
            // 如果是被玩家攻击
            if (pAttacker instanceof Player player) {
                // 1. 毒伤加成
                float poisonBonusDamage = 0;
                MobEffectInstance poison = pTarget.m_21124_(MobEffects.f_19614_);
                if (poison != null) {
                    // The amplifier counts from zero, so +1 gives the level. Amplifier 2 gives 3
                    // levels and 12 bonus damage. Amplifier 7 gives 8, which is capped to 5, so
                    // 20.
                    int effectiveAmplifier = Math.min(poison.m_19564_() + 1, POISON_MAX_LEVEL);
                    
                    // 每级提升4点
                    poisonBonusDamage = effectiveAmplifier * POISON_BONUS_PER_LEVEL;
                }

                // Without the effect the bonus stays 0, and neither the f_19802_ reset nor the
                // second damage call happens.
                if (poisonBonusDamage > 0) {
                    // 移除无敌帧，允许再次受伤
                    pTarget.f_19802_ = 0;
                    
                    // 造成额外的魔法伤害 (无视护甲)
                    pTarget.m_6469_(player.m_269291_().m_269425_(), poisonBonusDamage);
                }
                
                // 2. 浸染层效果 (缠绕)
                CompoundTag tag = pStack.m_41784_();
                // Any qualifying Player hit spends the charge, including a hit on a target without
                // the effect.
                if (tag.m_128471_(CHARGED_TAG)) {
                    // 施加缠绕效果 (5秒，1级)
                    pTarget.m_7292_(new MobEffectInstance(ModEffects.ENTANGLED.get(), ENTANGLE_DURATION_TICKS, 0));
                    
                    // 消耗充能
                    tag.m_128379_(CHARGED_TAG, false);
                    
                    // 进入20秒(400 ticks)冷却
                    player.m_36335_().m_41524_(this, 400);
                }
            }
        }
        return result;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level pLevel, Player pPlayer, InteractionHand pUsedHand) {
        ItemStack itemstack = pPlayer.m_21120_(pUsedHand);

        // 检查是否在冷却中
        if (pPlayer.m_36335_().m_41519_(this)) {
            // During the 400-tick cooldown set in m_7579_, use is refused, so the flag cannot be
            // re-armed.
            return InteractionResultHolder.m_19100_(itemstack);
        }

        if (pLevel.f_46443_) {
            // 客户端只播放动画不处理逻辑
            return InteractionResultHolder.m_19092_(itemstack, true);
        }

        // 进入充能状态 (设置Tag)
        CompoundTag tag = itemstack.m_41784_();
        // Writing true while the flag is already set changes nothing. The flag stays on the stack
        // until a hit consumes it.
        tag.m_128379_(CHARGED_TAG, true);
        
        // 播放音效
        pLevel.m_5594_(null, pPlayer.m_20183_(), SoundEvents.f_144212_, SoundSource.PLAYERS, 0.6F, 0.8F);
        pPlayer.m_5661_(Component.m_237115_("message.lilac_boss.orchid_sword.charged"), true);

        return InteractionResultHolder.m_19090_(itemstack);
    }

    @Override
    public boolean isDamageable(ItemStack pStack) {
        // Returns false for every stack, whatever its tag contents.
        return false;
    }
    
    @Override
    public void m_7373_(ItemStack pStack, @Nullable Level pLevel, List<Component> pTooltip, TooltipFlag pFlag) {
        // super is not called, so only these two gold lines are added.
        pTooltip.add(Component.m_237115_("tooltip.lilac_boss.orchid_sword").m_130940_(ChatFormatting.GOLD));
        pTooltip.add(Component.m_237115_("tooltip.lilac_boss.orchid_sword.stats").m_130940_(ChatFormatting.GOLD));
    }
}
