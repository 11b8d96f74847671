/*
 * Holds the mod's single SimpleChannel and the send helpers built on it. register() assigns
 * message ids 0 through 5 from the static counter in call order, so it must run once, before any
 * send. Sending to the server uses sendToServer, and sending to one player goes through
 * PacketDistributor.PLAYER. sendCollectionState builds each sync packet from three inputs: the
 * player's flower count, the per-flower config values and the collected list of the requested
 * type.
 */
package com.taobao.liyu.lilacboss.network;

import com.taobao.liyu.lilacboss.config.FlowerCollectionConfig;
import com.taobao.liyu.lilacboss.data.FlowerCollectionData;
import com.taobao.liyu.lilacboss.network.packet.DialogueResponsePacket;
import com.taobao.liyu.lilacboss.network.packet.NpcInteractPacket;
import com.taobao.liyu.lilacboss.network.packet.OpenDialoguePacket;
import com.taobao.liyu.lilacboss.service.CollectionType;
import com.taobao.liyu.lilacboss.service.FlowerCollectionService;

import java.util.ArrayList;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * 网络通信处理器。
 * 负责注册所有客户端与服务器之间的数据包通道和发送逻辑。
 */
public final class NetworkHandler {
    /**
     * Both the client and the server acceptance checks use equals. A peer reporting any other
     * string is rejected.
     */
    private static final String PROTOCOL_VERSION = "3";
    /**
     * Each registerMessage call advances the counter by one, so ids depend on call order and the
     * order must match on both sides.
     */
    private static int nextId = 0;

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("lilac_boss", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * 构造函数：防止实例化该注册表类
     */
    private NetworkHandler() {
    }

    /**
     * 注册所有数据包的实现类。
     * 需在 Mod 初始化阶段被调用。
     */
    public static void register() {
        // Id 0. Reordering these calls shifts every later id.
        CHANNEL.registerMessage(nextId++,
                SyncCollectionPacket.class,
                SyncCollectionPacket::encode,
                SyncCollectionPacket::decode,
                SyncCollectionPacket::handle
        );

        CHANNEL.registerMessage(nextId++,
                ActivateWildGrowthPacket.class,
                ActivateWildGrowthPacket::encode,
                ActivateWildGrowthPacket::decode,
                ActivateWildGrowthPacket::handle
        );

        CHANNEL.registerMessage(nextId++,
                BladeAuraC2SPacket.class,
                BladeAuraC2SPacket::encode,
                BladeAuraC2SPacket::decode,
                BladeAuraC2SPacket::handle
        );

        CHANNEL.registerMessage(nextId++,
                OpenDialoguePacket.class,
                OpenDialoguePacket::encode,
                OpenDialoguePacket::decode,
                OpenDialoguePacket::handle
        );

        CHANNEL.registerMessage(nextId++,
                NpcInteractPacket.class,
                NpcInteractPacket::encode,
                NpcInteractPacket::decode,
                NpcInteractPacket::handle
        );

        CHANNEL.registerMessage(nextId++,
                DialogueResponsePacket.class,
                DialogueResponsePacket::encode,
                DialogueResponsePacket::decode,
                DialogueResponsePacket::handle
        );
    }

    /**
     * 【客户端 -> 服务端】发送激活野性生长的请求。
     */
    public static void sendActivateWildGrowth() {
        CHANNEL.sendToServer(new ActivateWildGrowthPacket());
    }

    /**
     * 【服务端 -> 客户端】向指定玩家同步花卉集齐状态。
     */
    public static void sendCollectionState(ServerPlayer player, boolean shouldOpenScreen) {
        // Sends the flower collection only; the music disc state goes out through
        // sendCollectionStates.
        sendCollectionState(player, CollectionType.FLOWER, shouldOpenScreen);
    }

    /**
     * 【服务端 -> 客户端】向指定玩家同步该玩家所有的集齐数据状态。
     */
    public static void sendCollectionStates(ServerPlayer player) {
        // Sends two packets, flower first and then music disc, and neither asks to open the
        // screen.
        sendCollectionState(player, CollectionType.FLOWER, false);
        sendCollectionState(player, CollectionType.MUSIC_DISC, false);
    }

    /**
     * 【服务端 -> 客户端】向指定玩家同步花鉴或音乐盘的集齐状态。
     */
    public static void sendCollectionState(ServerPlayer player, CollectionType collectionType, boolean shouldOpenScreen) {
        // The same requireCharmInInventory rule as FlowerCollectionService.applyBonuses: when it
        // fails the count is 0, so all four stat values go out as 0; the collected list is still
        // sent.
        boolean activeCollection = !FlowerCollectionConfig.REQUIRE_CHARM_IN_INVENTORY.get()
                || FlowerCollectionService.hasCompendium(player);
        // The count always comes from the flower data, whatever collectionType is. Example: if the
        // effective count is 10 and ATTACK_DAMAGE_PER_FLOWER is 2, the attack value sent is 20.
        int collectedFlowerCount = activeCollection
                ? FlowerCollectionConfig.getEffectiveFlowerCount(FlowerCollectionData.getCollectedCount(player))
                : 0;
        // The packet gets a fresh ArrayList built from the collected entries, and the four
        // products follow in the order attack, armor, toughness, health.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SyncCollectionPacket(
                collectionType,
                new ArrayList<>(FlowerCollectionData.getCollected(player, collectionType)),
                shouldOpenScreen,
                collectedFlowerCount * FlowerCollectionConfig.ATTACK_DAMAGE_PER_FLOWER.get(),
                collectedFlowerCount * FlowerCollectionConfig.ARMOR_PER_FLOWER.get(),
                collectedFlowerCount * FlowerCollectionConfig.ARMOR_TOUGHNESS_PER_FLOWER.get(),
                collectedFlowerCount * FlowerCollectionConfig.MAX_HEALTH_PER_FLOWER.get()
        ));
    }
}
