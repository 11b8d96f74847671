/*
 * Defines a netherite-tier sword that never takes durability damage; its stat modifiers and tag
 * keys come from FrostSwordRules. Using it marks the stack with PRIMED_TAG, and qualifying hits by
 * a Player in a ServerLevel go to FrostSwordEvents.tryFreezeTarget. m_6883_ removes the stored
 * sweep trigger tick once FrostSwordRules.shouldClearSweepTriggerTick says so. The stack's tag is
 * the state these paths share with FrostSwordEvents.
 */
package com.taobao.liyu.lilacboss.items;

import com.taobao.liyu.lilacboss.event.FrostSwordEvents;
import com.taobao.liyu.lilacboss.service.FrostSwordRules;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class FrostSwordItem extends SwordItem {

    public FrostSwordItem(Item.Properties properties) {
        super(Tiers.NETHERITE, FrostSwordRules.ATTACK_DAMAGE_MODIFIER, FrostSwordRules.ATTACK_SPEED_MODIFIER, properties);
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        boolean result = super.m_7579_(stack, target, attacker);
        // The ServerLevel pattern binds the level that tryFreezeTarget needs; non-player attackers
        // skip the freeze attempt entirely.
        if (result && !target.m_9236_().f_46443_ && attacker instanceof Player player
                && target.m_9236_() instanceof ServerLevel serverLevel) {
            FrostSwordEvents.tryFreezeTarget(serverLevel, player, stack, target);
        }
        return result;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Priming is refused, with the tag untouched, while player.m_36335_().m_41519_(this)
        // reports this item.
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(stack);
        }
        // When level.f_46443_ is true the method returns early, so the tag writes below happen
        // only on the other side.
        if (level.f_46443_) {
            return InteractionResultHolder.m_19092_(stack, true);
        }
        // Priming removes any stored trigger tick, so each priming starts without an old
        // timestamp.
        CompoundTag tag = stack.m_41784_();
        tag.m_128379_(FrostSwordRules.PRIMED_TAG, true);
        tag.m_128473_(FrostSwordRules.SWEEP_TRIGGER_TICK_TAG);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_144243_, SoundSource.PLAYERS, 0.55F, 1.35F);
        player.m_5661_(Component.m_237115_("message.lilac_boss.frost_sword.primed"), true);
        return InteractionResultHolder.m_19090_(stack);
    }

    @Override
    public boolean isDamageable(ItemStack stack) { return false; }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        super.m_6883_(stack, level, entity, slotId, isSelected);
        // Returns at once on the f_46443_ side and for stacks where m_41782_ is false, so an
        // untagged stack costs only these checks.
        if (level.f_46443_ || !stack.m_41782_()) return;
        CompoundTag tag = stack.m_41783_();
        // 4 is the NBT type id of a long tag
        if (tag == null || !tag.m_128425_(FrostSwordRules.SWEEP_TRIGGER_TICK_TAG, 4)) return;
        // The expiry decision lives in FrostSwordRules, which gets the stored tick and the current
        // level.m_46467_() value. The tag is removed only when it returns true; otherwise the
        // stored tick stays until the stack's next m_6883_ call.
        if (!FrostSwordRules.shouldClearSweepTriggerTick(
                tag.m_128454_(FrostSwordRules.SWEEP_TRIGGER_TICK_TAG), level.m_46467_())) return;
        tag.m_128473_(FrostSwordRules.SWEEP_TRIGGER_TICK_TAG);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag isAdvanced) {
        tooltip.add(Component.m_237115_("tooltip.lilac_boss.frost_sword")
                .m_130940_(ChatFormatting.GOLD));
    }
}
