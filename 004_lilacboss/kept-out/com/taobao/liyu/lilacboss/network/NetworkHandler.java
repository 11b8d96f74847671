/*
 * Owns the mod's single network channel and registers its three message types. It also builds the
 * collection sync packets sent from server to client. Each sync reads the player's collected ids
 * and count from FlowerCollectionData. It turns the count into four stat bonuses using per-flower
 * config values. It zeroes them when the config requires the compendium and the player lacks one.
 */
package com.taobao.liyu.lilacboss.network;

import com.taobao.liyu.lilacboss.config.FlowerCollectionConfig;
import com.taobao.liyu.lilacboss.data.FlowerCollectionData;
import com.taobao.liyu.lilacboss.service.CollectionType;
import com.taobao.liyu.lilacboss.service.FlowerCollectionService;

import java.util.ArrayList;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkHandler {

    /**
     * Both the client and server checks accept only this exact string, so peers with a different
     * version string are refused.
     */
    private static final String PROTOCOL_VERSION = "3";
    /**
     * Message ids come from registration order: 0 sync, 1 wild growth, 2 blade aura, so reordering
     * the calls in register changes the id each type uses.
     */
    private static int nextId;

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("lilac_boss", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    private NetworkHandler() {
    }

    /**
     * Must run before any send, since the channel only knows these three types once they are
     * registered here.
     */
    public static void register() {
        CHANNEL.registerMessage(nextId++, SyncCollectionPacket.class,
                SyncCollectionPacket::encode, SyncCollectionPacket::decode, SyncCollectionPacket::handle);
        CHANNEL.registerMessage(nextId++, ActivateWildGrowthPacket.class,
                ActivateWildGrowthPacket::encode, ActivateWildGrowthPacket::decode, ActivateWildGrowthPacket::handle);
        CHANNEL.registerMessage(nextId++, BladeAuraC2SPacket.class,
                BladeAuraC2SPacket::encode, BladeAuraC2SPacket::decode, BladeAuraC2SPacket::handle);
    }

    /** 客户端 → 服务端：发送 ActivateWildGrowthPacket。 */
    public static void sendActivateWildGrowth() {
        CHANNEL.sendToServer(new ActivateWildGrowthPacket());
    }

    public static void sendCollectionState(ServerPlayer player, boolean openScreen) {
        sendCollectionState(player, CollectionType.FLOWER, openScreen);
    }

    /**
     * Sends two separate packets, flower then music disc, and neither opens the screen.
     */
    public static void sendCollectionStates(ServerPlayer player) {
        sendCollectionState(player, CollectionType.FLOWER, false);
        sendCollectionState(player, CollectionType.MUSIC_DISC, false);
    }

    public static void sendCollectionState(ServerPlayer player, CollectionType collectionType, boolean openScreen) {
        // Effects apply either when the config does not require the charm or when the player has
        // the compendium.
        boolean canUseEffects = !FlowerCollectionConfig.REQUIRE_CHARM_IN_INVENTORY.get()
                || FlowerCollectionService.hasCompendium(player);
        // The count takes no collection type, so both packets from sendCollectionStates carry the
        // same bonus values.
        int rawCount = FlowerCollectionData.getCollectedCount(player);
        // Example: with an effective count of 10 and 0.5 attack per flower, attackBonus is 5.0;
        // when effects are off all four bonuses are 0 but the id list is still sent.
        int effectiveCount = canUseEffects ? FlowerCollectionConfig.getEffectiveFlowerCount(rawCount) : 0;
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SyncCollectionPacket(
                collectionType,
                new ArrayList<>(FlowerCollectionData.getCollected(player, collectionType)),
                openScreen,
                effectiveCount * FlowerCollectionConfig.ATTACK_DAMAGE_PER_FLOWER.get(),
                effectiveCount * FlowerCollectionConfig.ARMOR_PER_FLOWER.get(),
                effectiveCount * FlowerCollectionConfig.ARMOR_TOUGHNESS_PER_FLOWER.get(),
                effectiveCount * FlowerCollectionConfig.MAX_HEALTH_PER_FLOWER.get()
        ));
    }
}
