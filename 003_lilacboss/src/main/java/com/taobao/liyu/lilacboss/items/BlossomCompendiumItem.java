/*
 * An item that can also be equipped as a Curios curio. When used, it rescans the server player's
 * flower collection, reapplies bonuses and sends the collection state to that player. Its tooltip
 * adds five translated lines in fixed colours.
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

/**
 * Curio behaviour here comes only from the interface's default methods, since none are overridden.
 */
public class BlossomCompendiumItem extends Item implements ICurioItem {
    public BlossomCompendiumItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Rescan the collection on the server and push the result to the client
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            // Scanning must come first so that the bonuses and the synced state reflect the
            // current inventory.
            FlowerCollectionService.scanInventory(serverPlayer);
            FlowerCollectionService.applyBonuses(serverPlayer);
            NetworkHandler.sendCollectionState(serverPlayer, true);
        }

        // The held stack is returned unchanged, with the level's side flag passed along to build
        // the result.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(
            ItemStack stack,
            @Nullable Level level,
            List<Component> tooltipComponents,
            TooltipFlag tooltipFlag
    ) {
        // Lines appear in this order, each with its own colour.
        tooltipComponents.add(Component.m_237115_("tooltip.lilac_boss.blossom_compendium.open").m_130940_(ChatFormatting.GOLD));
        tooltipComponents.add(Component.m_237115_("tooltip.lilac_boss.blossom_compendium.collect").m_130940_(ChatFormatting.GREEN));
        tooltipComponents.add(Component.m_237115_("tooltip.lilac_boss.blossom_compendium.heart").m_130940_(ChatFormatting.LIGHT_PURPLE));
        tooltipComponents.add(Component.m_237115_("tooltip.lilac_boss.blossom_compendium.wild_growth").m_130940_(ChatFormatting.AQUA));
        tooltipComponents.add(Component.m_237115_("tooltip.lilac_boss.box_slot").m_130940_(ChatFormatting.GOLD));
    }
}
