/*
 * Fights a freshly spawned, readied Huayue boss in stage one and checks its timed behaviour by
 * sampling the world each tick: ranged casts and their cooldowns, the blink after five landed
 * hits, the six clones with their starfall and coloured fields, the golden orb, and the Eclipse
 * shield at health marks. fight readies the boss and strikes it once so it starts fighting, and
 * all is how counts of bosses, fields, stars and orbs are read. Setup places the player and gives
 * it the Hosts.fighter loadout with 10, whose hits the health checks read as 5 each; teardown
 * clears the world, game mode and effects.
 */
package com.taobao.liyu.lilacboss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taobao.liyu.host.forge.ForgeHost;
import com.taobao.liyu.lilacboss.entity.CondenseOrbEntity;
import com.taobao.liyu.lilacboss.entity.EclipseShieldEntity;
import com.taobao.liyu.lilacboss.entity.HuayueBossEntity;
import com.taobao.liyu.lilacboss.entity.MagicFieldEntity;
import com.taobao.liyu.lilacboss.entity.StarrySkyEntity;
import com.taobao.liyu.lilacboss.init.ModEffects;
import com.taobao.liyu.lilacboss.init.ModEntities;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Stage one, ranged skills, the teleport, the hit-count sequence (telegraph, blink, clones, golden orb), the Eclipse shield. */
class HuayueStageOneTest {
    private final ForgeHost host = Hosts.start(HuayueStageOneTest.class);

    @BeforeEach
    void fighter() {
        host.player.m_6021_(0.5, 0, 0.5);
        host.tick(5);
        Hosts.fighter(host, 10);
    }

    @AfterEach
    void clear() {
        Hosts.clear(host);
        host.player.setGameMode(GameType.SURVIVAL);
        host.player.m_21219_();
        host.tick();
    }

    private HuayueBossEntity fight(double x) {
        HuayueBossEntity boss = host.spawn(ModEntities.HUAYUE_BOSS.get(), x, 0, 0.5);
        boss.readyUp();
        host.attack(boss);
        return boss;
    }

    private <T extends Entity> List<T> all(Class<T> type) {
        // Only entities passing m_6084_ are kept, and the size checks below depend on that filter.
        return host.level.allEntities().stream().filter(type::isInstance).map(type::cast).filter(Entity::m_6084_).toList();
    }

    @Test
    void fromAfarItCastsThenFiveLandedHitsBringTheTelegraphedBlinkClonesAndGoldenOrb() {
        HuayueBossEntity boss = fight(20.5);
        float health = host.player.m_21223_();
        Hosts.tickUntil(host, 200, () -> host.player.m_21223_() < health);
        float first = health - host.player.m_21223_();
        // Which ranged skill fires first varies, so either of its two damage values is accepted.
        assertTrue(first == 25.0F || first == 15.0F, "a purple condense orb (25) or a note beam (15): " + first);

        int fifthHit = 0;
        for (int hit = 1; hit <= 5; hit++) {
            // Each hit comes 20 ticks after the last so it falls outside the 20-tick
            // invulnerability and every one of the five lands.
            host.tick(20);
            host.attack(boss);
            fifthHit = boss.f_19797_;
        }
        // 575 means five hits of 5 taken from a starting 600.
        assertEquals(575.0F, boss.m_21223_(), 0.01F, "five landed hits of 5");
        Hosts.tickUntil(host, 200, boss::isBlinking);
        // fifthHit holds the boss's f_19797_ at the last hit, so at least 40 of those must pass
        // before the blink starts.
        assertTrue(boss.f_19797_ - fifthHit >= 40, "the teleport waits for the 40-tick telegraph");
        double landed = boss.m_20270_(host.player);
        // The expected ring of 3 to 7 blocks is widened by 0.7 each way.
        assertTrue(landed >= 2.3 && landed <= 7.7, "lands 3 to 7 blocks from the target: " + landed);
        assertTrue(boss.m_20145_(), "blinks in invisible");
        EntityRenderer renderer = host.renderers.get(ModEntities.HUAYUE_BOSS.get());
        assertFalse(renderer.m_5523_(host.onClient(boss), new Frustum(), 0, 0, 0), "the renderer hides the blinking boss");
        host.tick(15);
        assertFalse(boss.m_20145_());

        // Seven means the boss plus six clones.
        Hosts.tickUntil(host, 80, () -> all(HuayueBossEntity.class).size() == 7);
        List<HuayueBossEntity> clones = all(HuayueBossEntity.class).stream().filter(HuayueBossEntity::isClone).toList();
        for (HuayueBossEntity clone : clones) {
            double d = Math.hypot(clone.m_20185_() - host.player.m_20185_(), clone.m_20189_() - host.player.m_20189_());
            // The expected ring of 6 to 10 blocks is measured flat, in x and z only, with one
            // block of slack each way.
            assertTrue(d >= 6.0 - 1.0 && d <= 10.0 + 1.0, "placed 6 to 10 blocks from the target: " + d);
            assertEquals(20.0F, clone.m_21233_());
        }
        host.tick(3);
        assertEquals(1, all(StarrySkyEntity.class).size(), "role 1 calls the starfall");
        Set<Integer> colours = new TreeSet<>();
        all(MagicFieldEntity.class).forEach(f -> colours.add(f.getFieldColor()));
        // A TreeSet of field colours is compared with 1 to 5, so each colour must appear and no
        // other, whatever the spawn order.
        assertEquals(Set.of(1, 2, 3, 4, 5), colours, "roles 2 to 6 cast a purple field each, of colours 1 to 5");
        int spawned = boss.f_19797_;
        Hosts.tickUntil(host, 200, () -> all(HuayueBossEntity.class).size() == 1);
        // spawned is the tick the clones' casts were seen; all six must be gone within 70 ticks.
        assertTrue(boss.f_19797_ - spawned < 70, "clones leave 20 ticks after their cast, long before their 200 ticks");

        // Health is raised to 1024 so half of max health is a large, clear drop of 512.
        host.player.m_21153_(1024);
        float drop = 0;
        for (int t = 0; t < 200 && drop < 500; t++) {
            float before = host.player.m_21223_();
            // Whether a non-purple orb exists is read before the tick, so a drop is recorded only
            // on ticks when the golden orb could have hit; the loop ends once a drop reaches 500.
            boolean gold = all(CondenseOrbEntity.class).stream().anyMatch(o -> !o.isPurpleVariant());
            host.player.m_6021_(0.5, 0, 0.5);
            host.tick();
            if (gold) drop = before - host.player.m_21223_();
        }
        // The upper bound of 600 leaves room for other damage landing on the same tick as the 512
        // from the orb.
        assertTrue(drop >= 512.0F && drop < 600.0F, "the golden orb takes half the target's max health: " + drop);
    }

    @Test
    void rangedSkillsKeepTheirCooldownAndAFarTargetIsJoinedByTeleport() {
        HuayueBossEntity boss = fight(15.5);
        List<int[]> casts = new ArrayList<>();
        for (int t = 0; t < 400; t++) {
            String animation = Hosts.animation(host, boss);
            boolean casting = animation.contains("condense") || animation.contains("cast_yellow");
            // Each cast is a pair of start tick and end tick, with -1 while it is still running; a
            // new pair opens only once the previous one has closed.
            if (casting && (casts.isEmpty() || casts.get(casts.size() - 1)[1] >= 0)) casts.add(new int[] {t, -1});
            if (!casting && !casts.isEmpty() && casts.get(casts.size() - 1)[1] < 0) casts.get(casts.size() - 1)[1] = t;
            // Health is refilled each tick so the player survives 400 ticks of casts.
            host.player.m_21153_(1024);
            host.tick();
        }
        assertTrue(casts.size() >= 3, "casts: " + casts.size());
        // Pairs are checked only while the following cast has closed, so a cast still running when
        // the loop ends is skipped.
        for (int i = 0; i + 1 < casts.size() && casts.get(i + 1)[1] >= 0; i++) {
            assertEquals(40, casts.get(i)[1] - casts.get(i)[0], "each cast lasts 40 ticks");
            assertTrue(casts.get(i + 1)[0] - casts.get(i)[1] >= 40, "then at least 40 ticks of cooldown");
        }

        Hosts.tickUntil(host, 60, () -> !Hosts.animation(host, boss).contains("cast"));
        // After the cast ends the player is put 68 blocks east; within two ticks the boss must
        // have teleported to 3 to 7 blocks from it, widened by 0.5 each way.
        host.player.m_6021_(boss.m_20185_() + 68, 0, boss.m_20189_());
        host.tick(2);
        double d = boss.m_20270_(host.player);
        assertTrue(d >= 2.5 && d <= 7.5 && boss.isBlinking(), "teleported 3 to 7 blocks from the far target: " + d);
    }

    @Test
    void theEclipseShieldRisesAtEachHealthMarkWithSevenChargesHealingAndLifesteal() {
        Hosts.fighter(host, 40);
        HuayueBossEntity boss = Hosts.savedBoss(host, 10.5, 0.5, "Health", 501.0F, "Ready", true, "Fighting", true);
        host.attack(boss);
        // 501 drops to 481 with one hit of 20 from the 40 loadout, which crosses the 500 mark and
        // starts the shield cast.
        assertEquals(481.0F, boss.m_21223_());
        host.tick(2);
        host.tick(20);
        host.attack(boss);
        assertEquals(481.0F, boss.m_21223_(), "the shield cast takes no damage");
        Hosts.tickUntil(host, 40, boss::isShieldActive);
        EclipseShieldEntity shield = all(EclipseShieldEntity.class).get(0);
        assertTrue(shield.m_20202_() == boss && host.onClient(shield).m_20202_() == host.onClient(boss), "the shield rides the boss");
        assertEquals(7, boss.getShieldCharges());

        float healthBefore = boss.m_21223_();
        host.attack(boss);
        // Two hits in the same tick take only one charge.
        host.attack(boss);
        assertEquals(6, boss.getShieldCharges(), "one charge a hit, no two within 20 ticks");
        float[] lifesteal = {0, 0};
        for (int t = 0; t < 120; t++) {
            float player = host.player.m_21223_(), own = boss.m_21223_();
            host.tick();
            // A tick on which the player loses exactly 25 is taken as a skill hit, and the boss's
            // health gain on that tick is kept as lifesteal.
            if (player - host.player.m_21223_() == 25.0F) lifesteal = new float[] {25.0F, boss.m_21223_() - own};
        }
        // 120 ticks are six seconds, so 3 health a second is 18, less one for slack.
        assertTrue(boss.m_21223_() - healthBefore >= 120 * 0.15F - 1, "heals 3 health a second: " + (boss.m_21223_() - healthBefore));
        // Lifesteal is checked only if a 25-damage hit happened; half of it is 12.5, with 1 of
        // slack.
        if (lifesteal[0] > 0) assertEquals(12.5F, lifesteal[1], 1.0F, "heals half the skill damage it deals");
        // Hits 20 ticks apart take the six remaining charges down to 0, one each.
        for (int hit = 0; hit < 6; hit++) {
            host.attack(boss);
            assertEquals(5 - hit, boss.getShieldCharges());
            host.tick(20);
        }
        assertFalse(boss.isShieldActive());
        assertTrue(shield.isBreaking());
        // 41 ticks are enough for the breaking shield to play out and be removed.
        host.tick(41);
        assertTrue(shield.m_213877_(), "the broken shield goes after its animation");

        // Hits every 20 ticks, with the player's health refilled, bring the boss down to the 400
        // mark.
        while (boss.m_21223_() > 400) {
            host.attack(boss);
            host.player.m_21153_(1024);
            host.tick(20);
        }
        Hosts.tickUntil(host, 100, boss::isShieldActive);
        assertEquals(7, boss.getShieldCharges(), "again at 400, with full charges");
    }

    @Test
    void clonesFieldsDamageAndMarkTheTargetByColourAndLeaveWithTheTarget() {
        HuayueBossEntity boss = fight(20.5);
        for (int hit = 0; hit < 5; hit++) {
            host.tick(20);
            host.attack(boss);
        }
        // Five live fields show that all five clone fields have been cast.
        Hosts.tickUntil(host, 300, () -> all(MagicFieldEntity.class).size() == 5);
        // Effects are cleared so only marks applied by the fields are counted from here.
        host.player.m_21219_();
        Hosts.tickUntil(host, 60, () -> !host.player.m_21220_().isEmpty());
        List<MobEffect> marks = List.of(ModEffects.BLACK_SLOW.get(), ModEffects.PULL.get(), ModEffects.ARMOR_SHRED.get(), ModEffects.HEAL_INVERT.get());
        assertTrue(marks.stream().allMatch(host.player::m_21023_), "each colour's effect: " + host.player.m_21220_());
        // Four marks are named and a fifth effect must also be present, five in all, one per
        // field.
        assertEquals(5, host.player.m_21220_().size());

        host.player.setGameMode(GameType.CREATIVE);
        // Creative mode drops the owner's target, and within three ticks only the boss itself is
        // left.
        host.tick(3);
        assertEquals(1, all(HuayueBossEntity.class).size(), "clones go when their owner's target goes");
    }
}
