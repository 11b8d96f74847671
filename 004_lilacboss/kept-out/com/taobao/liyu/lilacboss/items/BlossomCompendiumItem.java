/*
 * Right-clicking this item on the server rescans the player's inventory for the flower collection,
 * reapplies the resulting bonuses and then sends that player their flower collection state with
 * the screen-open flag set. The client side does none of this work. The tooltip is a fixed list of
 * translated lines. The item implements the Curios item interface but overrides none of its
 * methods here.
 */
package com.taobao.liyu.lilacboss.items;

import com.taobao.liyu.lilacboss.network.NetworkHandler;
import com.taobao.liyu.lilacboss.service.FlowerCollectionService;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.type.capability.ICurioItem;

public class BlossomCompendiumItem extends Item implements ICurioItem {

    public BlossomCompendiumItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Work runs only on the server and only for a ServerPlayer; the order is scan, apply,
        // send, so the packet is built after both service calls have updated the player.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            FlowerCollectionService.scanInventory(serverPlayer);
            FlowerCollectionService.applyBonuses(serverPlayer);
            NetworkHandler.sendCollectionState(serverPlayer, true);
        }
        // The same stack is returned unchanged, and the level's side flag is passed in so both
        // sides report the use as handled.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // These five translation keys and colours are added whatever the stack, level or flag; the
        // last key is shared outside the compendium's own key prefix.
        tooltip.add(Component.m_237115_("tooltip.lilac_boss.blossom_compendium.open").m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237115_("tooltip.lilac_boss.blossom_compendium.collect").m_130940_(ChatFormatting.GREEN));
        tooltip.add(Component.m_237115_("tooltip.lilac_boss.blossom_compendium.heart").m_130940_(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.m_237115_("tooltip.lilac_boss.blossom_compendium.wild_growth").m_130940_(ChatFormatting.AQUA));
        tooltip.add(Component.m_237115_("tooltip.lilac_boss.box_slot").m_130940_(ChatFormatting.GOLD));
    }

}
