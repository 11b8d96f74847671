/*
 * A netherite-tier sword whose damage and speed modifiers come from FrostSwordRules. State lives
 * in the stack's NBT: right-click on the server sets a primed flag and removes any stored trigger
 * tick. The inventory tick removes the trigger tick once FrostSwordRules reports it is due. Any
 * successful server-side hit by a player is handed to FrostSwordEvents.tryFreezeTarget, which
 * receives the stack so it can read that state.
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

    public FrostSwordItem(Properties properties) {
        super(Tiers.NETHERITE, FrostSwordRules.ATTACK_DAMAGE_MODIFIER, FrostSwordRules.ATTACK_SPEED_MODIFIER, properties);
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        boolean hit = super.m_7579_(stack, target, attacker);
        // The freeze attempt needs a hit confirmed by the base sword logic, a server-side target
        // level that is a ServerLevel, and a Player as attacker; mob attackers never trigger it.
        if (hit && !target.m_9236_().f_46443_ && attacker instanceof Player player && target.m_9236_() instanceof ServerLevel serverLevel) {
            FrostSwordEvents.tryFreezeTarget(serverLevel, player, stack, target);
        }
        return hit;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // While this item is on cooldown the use fails and the tag is left untouched.
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(stack);
        }
        // The client only reports success; priming is written on the server, so the tag the server
        // holds is the one that counts.
        if (level.f_46443_) {
            return InteractionResultHolder.m_19092_(stack, true);
        }

        // The tag is created here if the stack had none, so the primed flag can always be written.
        CompoundTag tag = stack.m_41784_();
        tag.m_128379_("FlowerAccessoryFrostPrimed", true);
        // Removing the trigger tick means a fresh priming starts with no tick recorded from an
        // earlier trigger.
        tag.m_128473_("FlowerAccessoryFrostTriggerTick");
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_144243_, SoundSource.PLAYERS, 0.55F, 1.35F);
        player.m_5661_(Component.m_237115_("message.lilac_boss.frost_sword.primed"), true);
        return InteractionResultHolder.m_19090_(stack);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        super.m_6883_(stack, level, entity, slot, selected);
        // Client copies and stacks without any tag return early, before the tag is read.
        if (level.f_46443_ || !stack.m_41782_()) {
            return;
        }
        CompoundTag tag = stack.m_41783_();
        // 4 = long 类型标签
        if (tag == null || !tag.m_128425_("FlowerAccessoryFrostTriggerTick", 4)) {
            return;
        }
        // The rule gets the stored tick and the current game time; only the trigger tick is
        // cleared here, the primed flag is left as it is.
        if (!FrostSwordRules.shouldClearSweepTriggerTick(tag.m_128454_("FlowerAccessoryFrostTriggerTick"), level.m_46467_())) {
            return;
        }
        tag.m_128473_("FlowerAccessoryFrostTriggerTick");
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.lilac_boss.frost_sword").m_130940_(ChatFormatting.AQUA));
        tooltip.add(Component.m_237115_("tooltip.lilac_boss.frost_sword.stats").m_130940_(ChatFormatting.GRAY));
    }
}
