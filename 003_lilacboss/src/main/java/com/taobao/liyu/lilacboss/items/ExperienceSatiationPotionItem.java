package com.taobao.liyu.lilacboss.items;

import com.taobao.liyu.lilacboss.init.ModEffects;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

/**
 * Drunk like a potion: when drinking finishes, the drinker gets Experience Satiation, which
 * CommonEvents turns into the experience-to-saturation exchange.
 */
public class ExperienceSatiationPotionItem extends Item {
    /** 32 ticks to drink. */
    private static final int DRINK_TICKS = 32;
    /** The effect lasts 3 minutes. */
    private static final int EFFECT_TICKS = 3600;

    public ExperienceSatiationPotionItem(Properties properties) {
        super(properties);
    }

    /** Use starts drinking. */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return DRINK_TICKS;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.DRINK;
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (!level.f_46443_) {
            entity.m_7292_(new MobEffectInstance(ModEffects.EXPERIENCE_SATIATION.get(), EFFECT_TICKS, 0));
        }
        // One potion is used up unless the drinker builds instantly (creative).
        if (!(entity instanceof Player player) || !player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        return stack;
    }
}
