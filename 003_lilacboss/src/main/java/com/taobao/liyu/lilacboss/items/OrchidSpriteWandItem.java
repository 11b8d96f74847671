/*
 * Item whose m_7203_ override puts a BabyOrchidSpriteEntity at the block the player is looking at
 * and then spends one unit from the stack through m_220157_. The spawn runs only when
 * pLevel.m_5776_() is false. The difference m_41776_() minus m_41773_() does two jobs: it decides
 * whether use is allowed, and the tooltip shows it as the remaining count. Repair accepts only
 * ORCHID_INGOT, and the three boolean overrides after it return false.
 */
package com.taobao.liyu.lilacboss.items;

import com.taobao.liyu.lilacboss.entity.BabyOrchidSpriteEntity;
import com.taobao.liyu.lilacboss.init.ModEntities;
import com.taobao.liyu.lilacboss.init.ModItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Nullable;

/**
 * 兰花精灵法杖：右键召唤兰精灵，每次消耗耐久，剩余耐久为1时无法使用
 */
public class OrchidSpriteWandItem extends Item {

    public OrchidSpriteWandItem(Item.Properties pProperties) {
        super(pProperties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level pLevel, Player pPlayer, InteractionHand pHand) {
        ItemStack itemstack = pPlayer.m_21120_(pHand);

        // Example: with m_41776_() at 50 and m_41773_() at 49 the difference is 1, so the stack
        // comes back through m_19100_ and nothing spawns or is spent.
        if (itemstack.m_41776_() - itemstack.m_41773_() <= 1) {
            return InteractionResultHolder.m_19100_(itemstack);
        } else {
            if (!pLevel.m_5776_()) {
                // The ray is cast with ClipContext.Fluid.NONE, so fluids do not stop it. A MISS
                // spawns nothing and spends nothing, yet the method still returns through m_19092_
                // below.
                BlockHitResult blockhitresult = m_41435_(pLevel, pPlayer, ClipContext.Fluid.NONE);
                if (blockhitresult.m_6662_() != HitResult.Type.MISS) {

                    BabyOrchidSpriteEntity entity = ModEntities.BABY_ORCHID_SPRITE.get().m_20615_(pLevel);
                    // The entity type can yield null. In that case, and when the m_45756_ check
                    // fails, the method returns m_19098_ and the stack is not spent.
                    if (entity == null) {
                        return InteractionResultHolder.m_19098_(itemstack);
                    }
                    // The entity is moved to the hit location first, so that the m_45756_ check
                    // tests its box m_20191_ at the target spot.
                    entity.m_20219_(blockhitresult.m_82450_());
                    if (!pLevel.m_45756_(entity, entity.m_20191_())) {
                        return InteractionResultHolder.m_19098_(itemstack);
                    }
                    entity.m_21373_();
                    entity.m_7105_(true);
                    // The player's UUID is handed to the sprite before m_7967_ adds it to the
                    // level.
                    entity.m_21816_(pPlayer.m_20148_());
                    pLevel.m_7967_(entity);
                    pLevel.m_142346_(pPlayer, GameEvent.f_157810_, blockhitresult.m_82425_());

                    // This runs only after the sprite was added, and it uses the level's random
                    // source m_213780_.
                    itemstack.m_220157_(1, pLevel.m_213780_(), null);
                }
            }
            return InteractionResultHolder.m_19092_(itemstack, pLevel.m_5776_());
        }
    }

    @Override
    public boolean m_6832_(ItemStack pToRepair, ItemStack pRepair) {
        return pRepair.m_150930_(ModItems.ORCHID_INGOT.get());
    }

    @Override
    public boolean m_8120_(ItemStack pStack) {
        return false;
    }

    @Override
    public boolean isBookEnchantable(ItemStack pStack, ItemStack pBook) {
        return false;
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack pStack, Enchantment pEnchantment) {
        return false;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void m_7373_(ItemStack pStack, @Nullable Level pLevel, List<Component> pTooltip, TooltipFlag pFlag) {
        super.m_7373_(pStack, pLevel, pTooltip, pFlag);
        // This is the same difference the use check tests. The translation key receives it as its
        // argument and shows it in gold.
        int remaining = pStack.m_41776_() - pStack.m_41773_();
        pTooltip.add(Component.m_237110_("item.lilac_boss.orchid_sprite_wand.desc", remaining).m_130940_(ChatFormatting.GOLD));
    }


}
