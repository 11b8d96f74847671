/*
 * On the server, a player's hit on a non-player living entity can freeze it when the player's held
 * stack is the frost sword, and an anvil merges a book holding only the frost snow enchantment
 * into that sword. onLivingDamage filters the event and passes the attacker's stack to
 * tryFreezeTarget. That method reads the sword's tag to learn whether the current tick already
 * holds a sweep trigger and whether a supercharge is primed, checks the item cooldown, and leaves
 * the decision to FrostSwordRules. A hit without a sweep trigger consumes the charge, stamps the
 * tick and starts the cooldown. A later hit whose stamp still counts as the same trigger tick
 * skips that block and only freezes.
 */
package com.taobao.liyu.lilacboss.event;

import com.taobao.liyu.lilacboss.init.ModEnchantments;
import com.taobao.liyu.lilacboss.init.ModItems;
import com.taobao.liyu.lilacboss.service.FrostSwordRules;
import com.taobao.liyu.lilacboss.util.FrostFreezeTracker;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 霜雪冻结、铁砧合书与冷却逻辑。
 */
@Mod.EventBusSubscriber(modid = "lilac_boss", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class FrostSwordEvents {
    private FrostSwordEvents() {
    }

    /**
     * 以最低优先级执行，待其他处理裁定伤害后，再决定是否写入冻结。
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingDamage(LivingDamageEvent event) {
        // A hit that earlier handlers cancelled or reduced to zero never freezes.
        if (event.isCanceled() || event.getAmount() <= 0F) {
            return;
        }
        // Tag writes and freezing happen only on the server, so client-side events stop here.
        if (!(event.getEntity().m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        if (!(event.getSource().m_7639_() instanceof Player player)) {
            return;
        }
        // Players are never frozen; tryFreezeTarget repeats the check because it is public and can
        // be called without this filter.
        if (event.getEntity() instanceof Player) {
            return;
        }
        LivingEntity target = event.getEntity();
        tryFreezeTarget(serverLevel, player, player.m_21205_(), target);
    }

    /**
     * 对非玩家目标尝试施加冻结。
     */
    public static void tryFreezeTarget(ServerLevel serverLevel, Player player, ItemStack sword, LivingEntity target) {
        if (target instanceof Player) {
            return;
        }
        // Immune targets return before any tag or cooldown change, so hitting one does not spend
        // the charge.
        if (FrostFreezeTracker.isFreezeImmune(target)) {
            return;
        }
        if (!sword.m_150930_(ModItems.FROST_SWORD.get())) {
            return;
        }

        long currentTick = serverLevel.m_46467_();
        // A stack with no tag gives null here; the trigger helper and the primed read both treat
        // null as false.
        CompoundTag tag = sword.m_41783_();
        boolean hasSweepTrigger = hasActiveSweepTrigger(tag, currentTick);
        boolean isPrimedSuperCharge = tag != null && tag.m_128471_(FrostSwordRules.PRIMED_TAG);
        boolean isOnRealCooldown = player.m_36335_().m_41519_(sword.m_41720_());

        if (!FrostSwordRules.shouldFreezeFromHit(hasSweepTrigger, isPrimedSuperCharge, isOnRealCooldown)) {
            return;
        }

        if (!hasSweepTrigger) {
            // Clearing the primed flag and stamping the tick first lets further targets of the
            // same swing see hasSweepTrigger as true and freeze without restarting the cooldown.
            tag.m_128473_(FrostSwordRules.PRIMED_TAG);
            tag.m_128356_(FrostSwordRules.SWEEP_TRIGGER_TICK_TAG, currentTick);
            // Cooldowns are keyed by item type, so every frost sword the player holds shares this
            // one.
            player.m_36335_().m_41524_(sword.m_41720_(), FrostSwordRules.COOLDOWN_TICKS);
            // A null player sends the sound to every nearby client, the attacker included, played
            // at the target's position.
            serverLevel.m_5594_(null, target.m_20183_(), SoundEvents.f_12481_,
                    SoundSource.PLAYERS, 0.85F, 0.65F);
        }

        // An unenchanted sword gives level 0, and FrostSwordRules still maps that level to a
        // freeze length.
        int frostSnowLevel = EnchantmentHelper.m_44843_(
                ModEnchantments.FROST_SNOW.get(), sword);
        FrostFreezeTracker.freeze(target, FrostSwordRules.freezeTicksForFrostSnowLevel(frostSnowLevel));
    }

    /**
     * Any pair other than a frost sword on the left and a book holding exactly one frost snow
     * enchantment returns without setting an output, so the anvil's normal handling applies.
     */
    @SubscribeEvent
    public static void onAnvilUpdate(AnvilUpdateEvent event) {
        ItemStack left = event.getLeft();
        ItemStack right = event.getRight();
        if (!left.m_150930_(ModItems.FROST_SWORD.get())) {
            return;
        }
        if (!right.m_150930_(Items.f_42690_)) {
            return;
        }

        int frostSnowLevel = getSingleFrostSnowBookLevel(right);
        if (frostSnowLevel <= 0) {
            return;
        }

        // The left input is copied, so it stays unchanged unless the player takes the result.
        ItemStack result = left.m_41777_();
        Map<Enchantment, Integer> enchantments = new LinkedHashMap<>(EnchantmentHelper.m_44831_(result));
        int currentLevel = enchantments.getOrDefault(ModEnchantments.FROST_SNOW.get(), 0);
        // Levels are not combined: a sword at II with a book at II stays II, a book at III raises
        // it to III, and a lower book leaves the level as it was but still builds an output.
        enchantments.put(ModEnchantments.FROST_SNOW.get(), Math.max(currentLevel, frostSnowLevel));
        EnchantmentHelper.m_44865_(enchantments, result);

        // Null means no rename was entered, a blank name clears the custom name, and any other
        // text becomes a literal name.
        String itemName = event.getName();
        if (itemName != null) {
            if (itemName.isBlank()) {
                result.m_41787_();
            } else {
                result.m_41714_(Component.m_237113_(itemName));
            }
        }

        event.setOutput(result);
        event.setMaterialCost(1);
        // The cost equals the book level clamped to 1..39; for example, a level 3 book costs 3,
        // and the cost always stays under the survival limit of 40.
        event.setCost(Math.min(39, Math.max(1, frostSnowLevel)));
    }

    /**
     * Returns false for a missing tag or a missing stored tick; otherwise FrostSwordRules compares
     * the stored tick with the current one.
     */
    private static boolean hasActiveSweepTrigger(CompoundTag tag, long currentTick) {
        // 4 为 long 类型标签
        return tag != null
                && tag.m_128425_(FrostSwordRules.SWEEP_TRIGGER_TICK_TAG, 4)
                && FrostSwordRules.isSameSweepTriggerTick(
                        tag.m_128454_(FrostSwordRules.SWEEP_TRIGGER_TICK_TAG), currentTick);
    }

    /**
     * A book that stores several enchantments, or none, gives 0, and so does one whose single
     * entry's id is not frost snow; only then is that entry's level returned.
     */
    private static int getSingleFrostSnowBookLevel(ItemStack enchantedBook) {
        ListTag enchantments = EnchantedBookItem.m_41163_(enchantedBook);
        if (enchantments.size() != 1) {
            return 0;
        }
        CompoundTag enchantmentTag = enchantments.m_128728_(0);
        ResourceLocation enchantmentId = EnchantmentHelper.m_182446_(enchantmentTag);
        if (!EnchantmentHelper.m_182432_(ModEnchantments.FROST_SNOW.get()).equals(enchantmentId)) {
            return 0;
        }
        return EnchantmentHelper.m_182438_(enchantmentTag);
    }
}
