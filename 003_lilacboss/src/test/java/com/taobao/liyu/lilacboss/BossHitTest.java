/*
 * Checks that a Huayue boss's hits, both melee and through a yellow laser, are cancelled for
 * creative and spectator players but land on a survival player.
 */
package com.taobao.liyu.lilacboss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taobao.liyu.host.forge.ForgeHost;
import com.taobao.liyu.lilacboss.entity.HuayueBossEntity;
import com.taobao.liyu.lilacboss.entity.YellowLaserEntity;
import com.taobao.liyu.lilacboss.init.ModEntities;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.GameType;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

import org.junit.jupiter.api.Test;

/** A Huayue hit on a creative or spectator player is cancelled; on a survival player it goes through. */
class BossHitTest {
    @Test
    void bossHitsSpareCreativeAndSpectatorPlayersOnly() {
        ForgeHost host = Hosts.start(BossHitTest.class);
        HuayueBossEntity boss = host.spawn(ModEntities.HUAYUE_BOSS.get(), 4, 0, 0);
        YellowLaserEntity laser = host.spawn(ModEntities.YELLOW_LASER.get(), 2, 1, 0);
        laser.m_5602_(boss);
        DamageSource melee = boss.m_269291_().m_269333_(boss);
        DamageSource shot = boss.m_269291_().m_269299_(laser, null);

        for (GameType mode : new GameType[] {GameType.CREATIVE, GameType.SPECTATOR}) {
            host.player.setGameMode(mode);
            // In each mode host.post must report the attack event cancelled for both the melee and
            // the projectile source, and the direct hit must then return false.
            assertTrue(host.post(new LivingAttackEvent(host.player, melee, 5)), mode + " melee");
            assertTrue(host.post(new LivingAttackEvent(host.player, shot, 5)), mode + " projectile");
            assertFalse(host.player.m_6469_(melee, 5));
        }
        // Back in survival nothing is cancelled: the 5-point hit returns true and takes health
        // from 20 to 15.
        host.player.setGameMode(GameType.SURVIVAL);
        assertFalse(host.post(new LivingAttackEvent(host.player, melee, 5)));
        assertTrue(host.player.m_6469_(melee, 5));
        assertEquals(15.0F, host.player.m_21223_());
    }
}
