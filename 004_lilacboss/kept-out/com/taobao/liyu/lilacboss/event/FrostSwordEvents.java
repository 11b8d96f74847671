/*
 * Freezes non-player mobs that a player hits with the frost sword, and lets an anvil set the
 * sword's frost snow enchantment from a single-enchantment book. A hit goes from onLivingDamage
 * into tryFreezeTarget, which reads two NBT entries on the weapon stack: a primed flag and the
 * tick of the last trigger. A fresh trigger clears the flag, stores the tick and starts the item
 * cooldown. Later hits on that same tick reuse the trigger, so one swing can freeze several mobs.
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

@Mod.EventBusSubscriber(modid = "lilac_boss", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class FrostSwordEvents {
    private FrostSwordEvents() {
    }

    /**
     * Lowest priority, so this sees the amount after other listeners have run; a cancelled or zero
     * hit freezes nothing. Any hit whose causing entity is a player counts, projectiles included,
     * but the weapon checked is whatever the player holds at that moment.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingDamage(LivingDamageEvent event) {
        if (event.isCanceled() || event.getAmount() <= 0.0F) {
            return;
        }
        if (!(event.getEntity().m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        if (!(event.getSource().m_7639_() instanceof Player player)) {
            return;
        }
        if (event.getEntity() instanceof Player) {
            return;
        }
        LivingEntity target = event.getEntity();

        tryFreezeTarget(serverLevel, player, player.m_21205_(), target);
    }

    /**
     * Public, with its own player-target check, so direct callers get the same rule. The freeze
     * duration comes from the weapon's frost snow level, which is 0 when the enchantment is
     * absent.
     */
    public static void tryFreezeTarget(ServerLevel serverLevel, Player player, ItemStack weapon, LivingEntity target) {
        if (target instanceof Player) {
            return;
        }

        if (!weapon.m_150930_(ModItems.FROST_SWORD.get())) {
            return;
        }

        long currentTick = serverLevel.m_46467_();
        CompoundTag tag = weapon.m_41783_();
        // True only when the tick stored by an earlier trigger matches this tick under
        // isSameSweepTriggerTick. Such a hit skips the block below and freezes without touching
        // the flag, cooldown or sound.
        boolean sweepTrigger = hasActiveSweepTrigger(tag, currentTick);
        boolean frostPrimed = tag != null && tag.m_128471_("FlowerAccessoryFrostPrimed");
        boolean cooldownActive = player.m_36335_().m_41519_(weapon.m_41720_());
        if (!FrostSwordRules.shouldFreezeFromHit(sweepTrigger, frostPrimed, cooldownActive)) {
            return;
        }

        // A fresh trigger consumes the primed state, records the tick and starts the cooldown
        if (!sweepTrigger) {
            tag.m_128473_("FlowerAccessoryFrostPrimed");
            tag.m_128356_("FlowerAccessoryFrostTriggerTick", currentTick);
            // COOLDOWN_TICKS is 400 ticks, which is 20 seconds at 20 ticks per second.
            player.m_36335_().m_41524_(weapon.m_41720_(), FrostSwordRules.COOLDOWN_TICKS);
            serverLevel.m_5594_(null, target.m_20183_(), SoundEvents.f_12481_, SoundSource.PLAYERS, 0.85F, 0.65F);
        }

        int level = EnchantmentHelper.m_44843_(ModEnchantments.FROST_SNOW.get(), weapon);
        FrostFreezeTracker.freeze(target, FrostSwordRules.freezeTicksForFrostSnowLevel(level));
    }

    @SubscribeEvent
    public static void onAnvilUpdate(AnvilUpdateEvent event) {
        ItemStack sword = event.getLeft();
        ItemStack book = event.getRight();
        if (!sword.m_150930_(ModItems.FROST_SWORD.get()) || !book.m_150930_(Items.f_42690_)) {
            return;
        }

        // Yields 0 for a book with more than one enchantment or one that is not frost snow, and
        // the event is then left unchanged.
        int bookLevel = getSingleFrostSnowBookLevel(book);
        if (bookLevel <= 0) {
            return;
        }

        ItemStack output = sword.m_41777_();
        Map<Enchantment, Integer> enchantments = new LinkedHashMap<>(EnchantmentHelper.m_44831_(output));
        int currentLevel = enchantments.getOrDefault(ModEnchantments.FROST_SNOW.get(), 0);
        enchantments.put(ModEnchantments.FROST_SNOW.get(), Math.max(currentLevel, bookLevel));
        EnchantmentHelper.m_44865_(enchantments, output);

        // A null name keeps the copied name, a blank one clears any custom name, and anything else
        // becomes a literal custom name.
        String name = event.getName();
        if (name != null) {
            if (name.isBlank()) {
                output.m_41787_();
            } else {
                output.m_41714_(Component.m_237113_(name));
            }
        }

        event.setOutput(output);
        event.setMaterialCost(1);
        // One book is consumed, and the cost is the book level held to 1..39, below the 40 at
        // which vanilla survival anvils call a repair too expensive; a level III book costs 3.
        event.setCost(Math.min(39, Math.max(1, bookLevel)));
    }

    /**
     * The type check needs the key stored with the type that the long write above uses, so a
     * missing or differently typed entry counts as no sweep trigger.
     */
    private static boolean hasActiveSweepTrigger(CompoundTag tag, long currentTick) {
        return tag != null
                && tag.m_128425_("FlowerAccessoryFrostTriggerTick", 4)
                && FrostSwordRules.isSameSweepTriggerTick(
                tag.m_128454_("FlowerAccessoryFrostTriggerTick"),
                currentTick
        );
    }

    private static int getSingleFrostSnowBookLevel(ItemStack book) {
        ListTag enchantments = EnchantedBookItem.m_41163_(book);
        if (enchantments.size() != 1) {
            return 0;
        }

        CompoundTag enchantmentTag = enchantments.m_128728_(0);
        ResourceLocation entryId = EnchantmentHelper.m_182446_(enchantmentTag);
        if (!EnchantmentHelper.m_182432_(ModEnchantments.FROST_SNOW.get()).equals(entryId)) {
            return 0;
        }
        return EnchantmentHelper.m_182438_(enchantmentTag);
    }
}
