/*
 * Defines a netherite-tier sword that never takes durability damage and keeps a one-shot charged
 * state as the boolean "FlowerCharged" on the stack's tag. Using the item sets the flag, plays a
 * sound and shows a gold message, unless player.m_36335_().m_41519_(this) reports the item as
 * blocked. A qualifying hit consumes the flag: it adds extra damage, clears the flag and starts
 * the 200-tick block, and every qualifying hit heals the player.
 */
package com.taobao.liyu.lilacboss.items;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class FlowerBladeItem extends SwordItem {

    /**
     * With the vanilla SwordItem formula this gives 5 + 4 (netherite bonus) + 1 (player base) = 10
     * attack damage and 4.0 - 1.7 = 2.3 attack speed.
     */
    private static final int ATTACK_DAMAGE_MODIFIER = 5;
    private static final float ATTACK_SPEED_MODIFIER = -1.7F;
    private static final float LIFESTEAL_PERCENT = 0.25F;
    private static final float TRUE_POISON_PERCENT = 0.30F;
    private static final String CHARGED_TAG = "FlowerCharged";
    private static final int CHARGE_COOLDOWN_TICKS = 200;
    private static final float CHARGED_LIFESTEAL_MULT = 2.0F;

    public FlowerBladeItem(Item.Properties properties) {
        super(Tiers.NETHERITE, ATTACK_DAMAGE_MODIFIER, ATTACK_SPEED_MODIFIER, properties);
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        boolean result = super.m_7579_(stack, target, attacker);
        // The extras run only when super.m_7579_ returned true, level.f_46443_ is false, the
        // target still passes m_6084_ and the attacker is a Player. Mobs wielding the blade
        // therefore get neither bonus damage nor healing.
        if (result && !target.m_9236_().f_46443_ && target.m_6084_() && attacker instanceof Player player) {
            CompoundTag tag = stack.m_41784_();
            boolean charged = tag.m_128471_(CHARGED_TAG);

            float trueDmg = 0.0F;
            if (charged) {
                trueDmg = target.m_21233_() * TRUE_POISON_PERCENT;
                target.f_19802_ = 0;
                target.m_6469_(player.m_269291_().m_269425_(), trueDmg);

                // The flag is cleared and the block started only after the extra damage, so one
                // charge covers exactly one qualifying hit, and the 200 ticks count from that hit,
                // not from charging.
                tag.m_128379_(CHARGED_TAG, false);
                player.m_36335_().m_41524_(this, CHARGE_COOLDOWN_TICKS);
            }

            float baseDamage = (float) player.m_21133_(Attributes.f_22281_);
            // With an attribute value of 10, an uncharged hit heals 10 * 0.25 = 2.5. A charged hit
            // on a target whose m_21233_ is 100 adds 30 and heals (10 + 30) * 0.25 * 2 = 20.
            float heal = (baseDamage + trueDmg) * LIFESTEAL_PERCENT
                    * (charged ? CHARGED_LIFESTEAL_MULT : 1.0F);
            if (heal > 0) player.m_5634_(heal);
        }
        return result;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(stack);
        }
        // When level.f_46443_ is true the tag is left alone; only the other branch sets the flag,
        // plays the sound and sends the message.
        if (level.f_46443_) {
            return InteractionResultHolder.m_19092_(stack, true);
        }
        stack.m_41784_().m_128379_(CHARGED_TAG, true);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_144212_, SoundSource.PLAYERS, 0.6F, 1.5F);
        player.m_5661_(Component.m_237115_("message.lilac_boss.flower_blade.charged")
                .m_130940_(ChatFormatting.GOLD), true);
        return InteractionResultHolder.m_19090_(stack);
    }

    @Override
    public boolean isDamageable(ItemStack stack) { return false; }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag isAdvanced) {
        tooltip.add(Component.m_237115_("tooltip.lilac_boss.flower_blade")
                .m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237115_("tooltip.lilac_boss.flower_blade.stats")
                .m_130940_(ChatFormatting.GOLD));
    }
}
