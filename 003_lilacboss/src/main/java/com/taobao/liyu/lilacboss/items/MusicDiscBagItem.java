/*
 * Makes a wearable item whose use, on the server, rescans the player's collections, reapplies
 * their bonuses and sends the music disc collection state to that player, so the page shows
 * current counts; on the client the use only returns its result.
 */
package com.taobao.liyu.lilacboss.items;

import com.taobao.liyu.lilacboss.network.NetworkHandler;
import com.taobao.liyu.lilacboss.service.CollectionType;
import com.taobao.liyu.lilacboss.service.FlowerCollectionService;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * The music disc twin of the Blossom Compendium: a curio whose use rescans the collections and
 * opens the music disc page on the client.
 */
public class MusicDiscBagItem extends Item implements ICurioItem {
    public MusicDiscBagItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Scanning comes before applying bonuses so the bonuses include items just picked up, and
        // the state is sent last so the page opens with the fresh counts; the ServerPlayer check
        // keeps all three steps off the client.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            FlowerCollectionService.scanInventory(serverPlayer);
            FlowerCollectionService.applyBonuses(serverPlayer);
            NetworkHandler.sendCollectionState(serverPlayer, CollectionType.MUSIC_DISC, true);
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
