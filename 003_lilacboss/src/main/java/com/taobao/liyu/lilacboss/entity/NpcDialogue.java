package com.taobao.liyu.lilacboss.entity;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * 可对话 NPC 的通用接口。
 */
public interface NpcDialogue {

    /** 客户端：打开这个 NPC 的对话框。 */
    @OnlyIn(Dist.CLIENT)
    void openDialogueScreen();

    /** 处理玩家与该 NPC 的交互请求（type 为交互类型）。 */
    void handleNpcInteraction(Player player, byte type);

    /** 标记某个玩家正在与该 NPC 聊天。 */
    void setConversingPlayer(@Nullable Player player);

    /**
     * Returns null when no player is set; setConversingPlayer accepts null to clear the current
     * player.
     */
    @Nullable
    Player getConversingPlayer();
}
