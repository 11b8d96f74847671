/*
 * Checks what the client shows and plays for a Huayue fight on the shared host, which keeps one
 * player and one level for every test of the class. The HUD test compares the strings and texture
 * names the overlay draws. The music tests pick playing sounds from the client's sound manager by
 * id and source, and follow the volume of the single battle track as it fades. Each test starts
 * with a player of 40 attack damage and ends with the level emptied.
 */
package com.taobao.liyu.lilacboss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taobao.liyu.host.forge.ForgeHost;
import com.taobao.liyu.lilacboss.entity.HuayueBossEntity;
import com.taobao.liyu.lilacboss.init.ModEntities;

import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The Huayue boss bar drawn by its overlay (phase-two look in stage two), and the battle music while a fight runs. */
class HuayueClientTest {
    /**
     * A new instance is made for each test, and Hosts.start clears the level each time, so no test
     * begins with the previous one's bosses.
     */
    private final ForgeHost host = Hosts.start(HuayueClientTest.class);

    @BeforeEach
    void fighter() {
        Hosts.fighter(host, 40);
        host.tick(5);
    }

    @AfterEach
    void clear() {
        Hosts.clear(host);
        host.tick(60);
    }

    /**
     * Lists the ids of the sounds playing under the MUSIC source, so the game's music and the
     * battle loop can be told apart.
     */
    private List<String> music() {
        return host.minecraft.m_91106_().playing().stream().filter(s -> s.m_8070_() == SoundSource.MUSIC).map(s -> s.m_7904_().toString()).toList();
    }

    /**
     * Finds the playing battle track by its id; it is null once the track has stopped, which
     * tickUntil waits for further down.
     */
    private AbstractSoundInstance battleMusic() {
        return (AbstractSoundInstance) host.minecraft.m_91106_().playing().stream()
                .filter(s -> s.m_7904_().toString().equals("lilac_boss:music.huayue_battle")).findFirst().orElse(null);
    }

    @Test
    void aHuayueBossBarIsDrawnByItsOverlayWithThePhaseTwoLookInStageTwo() {
        // A second, plain boss event shows how other bars are drawn alongside the Huayue overlay.
        ServerBossEvent other = new ServerBossEvent(Component.m_237113_("Wither"), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.PROGRESS);
        other.m_6543_(host.player);
        HuayueBossEntity waiting = host.spawn(ModEntities.HUAYUE_BOSS.get(), 3.5, 0, 0.5);
        GuiGraphics hud = host.renderHud();
        assertEquals(List.of("Wither"), hud.strings, "no Huayue bar before the fight; other bars are drawn as usual");
        assertTrue(hud.textures.isEmpty());
        waiting.m_146870_();

        // Loading from a saved tag gives a boss that is already ready and fighting, with 310
        // health and two shield triggers used, without going through the talk.
        HuayueBossEntity boss = Hosts.savedBoss(host, 3.5, 0.5, "Health", 310.0F, "ShieldTriggersUsed", 2, "Ready", true, "Fighting", true);
        hud = host.renderHud();
        assertEquals(Set.of("Huayue", "Wither"), Set.copyOf(hud.strings), "the overlay draws the name once, in place of the vanilla bar");
        // Two strings in all means the name Huayue is not drawn a second time by the vanilla bar.
        assertEquals(2, hud.strings.size());
        assertEquals(List.of("lilac_boss:textures/gui/huayue_boss_bar.png"), hud.textures.stream().map(Object::toString).toList());

        host.attack(boss);
        host.tick();
        assertEquals(List.of("lilac_boss:textures/gui/huayue_boss_bar_phase2.png"), host.renderHud().textures.stream().map(Object::toString).toList(),
                "red in stage two: the phase-two bar");
        other.m_6539_(host.player);
    }

    @Test
    void theBattleMusicTakesOverWhileAFightRunsAndFadesBackAfter() {
        host.tick(25);
        assertEquals(List.of("minecraft:music.game"), music(), "the game's music plays");
        // The boss is spawned 30 blocks off; only readyUp plus a hit starts the fight that changes
        // the music.
        HuayueBossEntity boss = host.spawn(ModEntities.HUAYUE_BOSS.get(), 30.5, 0, 0.5);
        host.tick();
        assertEquals(List.of("minecraft:music.game"), music(), "a boss alone does not change it");

        boss.readyUp();
        host.attack(boss);
        host.tick();
        assertEquals(List.of("lilac_boss:music.huayue_battle"), music(), "the battle loop replaces the game's music");
        AbstractSoundInstance battle = battleMusic();
        assertTrue(battle.isLooping());
        host.tick(9);
        // Nine ticks after the track starts, its volume is about 0.5.
        assertEquals(0.5F, battle.getVolume(), 0.01F, "it fades in");
        host.tick(40);
        assertEquals(List.of("lilac_boss:music.huayue_battle"), music(), "the game's music stays away during the fight");

        boss.m_146870_();
        host.tick(10);
        // Ten ticks after the boss is removed, the same track's volume reads about 1.55.
        assertEquals(1.55F, battle.getVolume(), 0.01F, "it fades out after the fight");
        HuayueBossEntity again = host.spawn(ModEntities.HUAYUE_BOSS.get(), 30.5, 0, 0.5);
        again.readyUp();
        host.attack(again);
        host.tick();
        float resumed = battle.getVolume();
        host.tick(2);
        assertSame(battle, battleMusic(), "a fight that resumes keeps the track");
        // Over these 2 ticks the volume rises by 0.1, that is 0.05 a tick.
        assertEquals(resumed + 0.1F, battle.getVolume(), 0.01F, "and fades it back in");

        again.m_146870_();
        // The track must stop within 60 ticks and the game's music must return within 25 more;
        // tickUntil throws if either limit passes.
        Hosts.tickUntil(host, 60, () -> battleMusic() == null);
        Hosts.tickUntil(host, 25, () -> music().equals(List.of("minecraft:music.game")));
    }

    @Test
    void theBattleMusicStopsWhenMusicIsTurnedOff() {
        HuayueBossEntity boss = host.spawn(ModEntities.HUAYUE_BOSS.get(), 30.5, 0, 0.5);
        boss.readyUp();
        host.attack(boss);
        host.tick();
        SoundInstance battle = battleMusic();
        assertTrue(battle != null);
        // With the MUSIC volume at zero, every music sound has stopped by the next tick, the
        // battle loop included.
        host.minecraft.f_91066_.setVolume(SoundSource.MUSIC, 0.0F);
        host.tick();
        assertTrue(music().isEmpty());
        host.minecraft.f_91066_.setVolume(SoundSource.MUSIC, 1.0F);
        host.tick(21);
        // After 21 ticks with music back on, a battle track plays again, but as a new instance
        // rather than the one that stopped.
        assertTrue(battleMusic() != null && battleMusic() != battle, "a new track once music is back");
    }
}
