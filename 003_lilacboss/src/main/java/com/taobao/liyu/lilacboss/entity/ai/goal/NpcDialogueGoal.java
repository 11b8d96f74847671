package com.taobao.liyu.lilacboss.entity.ai.goal;

import com.taobao.liyu.lilacboss.entity.NpcDialogue;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/**
 * While a player is talking to the NPC, the NPC stands still and keeps looking at that player.
 * The NPC itself decides when the conversation ends (setConversingPlayer(null)).
 */
public class NpcDialogueGoal<T extends Mob & NpcDialogue> extends Goal {
    private final T npc;

    public NpcDialogueGoal(T npc) {
        this.npc = npc;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        Player player = this.npc.getConversingPlayer();
        return player != null && player.m_6084_();
    }

    @Override
    public void m_8056_() {
        this.npc.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        Player player = this.npc.getConversingPlayer();
        if (player != null) {
            this.npc.m_21563_().m_24960_(player, 30.0F, 30.0F);
        }
    }
}
