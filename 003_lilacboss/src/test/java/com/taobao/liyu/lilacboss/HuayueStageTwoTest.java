/*
 * Checks the Huayue boss below 300 health: the prayer transition and new texture, skill choice by
 * range, the five yellow laser orbs and the reactive guard. Most tests start from stageTwo, a boss
 * built from saved tags at 250 health already in stage two. castAt then holds the player at a set
 * distance until the animation leaves the idle set, and nextDamage measures the next hit on the
 * player. Animation names are compared without the shared ANIM prefix, and textures are read
 * through the renderer on the client copy of the boss.
 */
package com.taobao.liyu.lilacboss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taobao.liyu.host.forge.ForgeHost;
import com.taobao.liyu.lilacboss.entity.BladeAuraEntity;
import com.taobao.liyu.lilacboss.entity.HuayueBossEntity;
import com.taobao.liyu.lilacboss.entity.YellowLaserEntity;
import com.taobao.liyu.lilacboss.init.ModEffects;
import com.taobao.liyu.lilacboss.init.ModEntities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Stage two below 300 health: the cap, the prayer and the stage-two skin, the skills by range, the yellow laser orbs, the reactive guard. */
class HuayueStageTwoTest {
    private static final String ANIM = "animation.lilac_boss.";
    private final ForgeHost host = Hosts.start(HuayueStageTwoTest.class);

    @BeforeEach
    void fighter() {
        host.player.m_6021_(0.5, 0, 0.5);
        Hosts.fighter(host, 40);
        host.tick(5);
    }

    @AfterEach
    void clear() {
        Hosts.clear(host);
        host.player.m_21219_();
        host.tick();
    }

    /** A boss saved in stage two with its new look, fighting. */
    private HuayueBossEntity stageTwo(double x) {
        return Hosts.savedBoss(host, x, 0.5, "Health", 250.0F, "Stage", 2, "StageTwoSkin", true, "ShieldTriggersUsed", 2, "Ready", true, "Fighting", true);
    }

    private String animation(HuayueBossEntity boss) {
        // The prefix is removed by length without checking it, so the result is meaningful only
        // for names that begin with ANIM.
        return Hosts.animation(host, boss).substring(ANIM.length());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private ResourceLocation texture(HuayueBossEntity boss) {
        // The raw EntityRenderer cast lets the client-side boss be passed without matching generic
        // types, hence the suppressed warnings.
        return ((EntityRenderer) host.renderers.get(ModEntities.HUAYUE_BOSS.get())).m_5478_(host.onClient(boss));
    }

    private static boolean idle(String animation) {
        // && binds before ||, so walk and walk_x count as idle, walk_attack does not because it is
        // the swing, and any name starting with idle counts.
        return animation.startsWith("walk") && !animation.equals("walk_attack") || animation.startsWith("idle");
    }

    /** Keeps the player at a distance east of the boss until the boss casts; returns the cast's animation. */
    private String castAt(HuayueBossEntity boss, double distance) {
        for (int t = 0; t < 200; t++) {
            String animation = animation(boss);
            if (!idle(animation)) return animation;
            // The player is placed again every tick since the boss moves, and health is refilled
            // so a hit while waiting cannot end the test early.
            host.player.m_6021_(boss.m_20185_() + distance, 0, boss.m_20189_());
            host.player.m_21153_(1024);
            host.tick();
        }
        // Fails when no cast starts within 200 ticks.
        throw new AssertionError("no cast at " + distance);
    }

    /** Ticks until the player is hurt (at most the given ticks); the health lost. */
    private float nextDamage(int max) {
        float before = host.player.m_21223_();
        Hosts.tickUntil(host, max, () -> host.player.m_21223_() < before);
        return before - host.player.m_21223_();
    }

    @Test
    void belowThreeHundredTheHealthIsCappedThePrayerPushesAwayAndTheStageTwoLookComes() {
        // Starting at 310 with ShieldTriggersUsed set to 2, one hit of 20 brings it to 290, below
        // 300, and starts the prayer.
        HuayueBossEntity boss = Hosts.savedBoss(host, 2.5, 0.5, "Health", 310.0F, "ShieldTriggersUsed", 2, "Ready", true, "Fighting", true);
        ResourceLocation stageOne = texture(boss);
        host.attack(boss);
        host.tick();
        assertEquals(290.0F, boss.m_21223_());
        assertEquals("prayer", animation(boss));
        // The player stands west of the boss at 2.5, so being pushed away shows as a value below
        // -0.15.
        assertTrue(host.player.m_20184_().f_82479_ < -0.15, "the prayer pushes the player away: " + host.player.m_20184_());
        // Healing 50 from 290 would reach 340, but stops at 300.
        boss.m_5634_(50.0F);
        assertEquals(300.0F, boss.m_21223_(), "healing stops at the stage-two cap");
        host.tick(30);
        host.attack(boss);
        assertEquals(300.0F, boss.m_21223_(), "the prayer takes no damage");
        // The stage-one texture is kept while the prayer plays; the stage-two skin appears only
        // after it.
        assertEquals(stageOne, texture(boss));

        Hosts.tickUntil(host, 80, () -> !animation(boss).equals("prayer"));
        assertTrue(boss.isStageTwoSkin());
        assertEquals("textures/entity/huayue_stage2.png", texture(boss).m_135815_());
    }

    @Test
    void closeUpItSpinsOrSwingsAndFarAwayItLeaps() {
        HuayueBossEntity boss = stageTwo(5.5);
        String close = castAt(boss, 3);
        // Up close the boss picks one of two skills, so each branch checks its own damage.
        if (close.equals("spin_slash")) {
            float hit = nextDamage(20);
            assertTrue(hit == 10.0F || hit == 15.0F, "the spin (10) or its fan's blade aura (15): " + hit);
            assertEquals(4, host.level.allEntities().stream().filter(BladeAuraEntity.class::isInstance).count(), "its fan of four blade auras");
        } else {
            assertEquals("walk_attack", close);
            assertEquals(15.0F, nextDamage(15), "swing");
        }
        // Effects from the close skill are cleared and the boss allowed back to idle before the
        // far cast is tested.
        host.player.m_21219_();
        Hosts.tickUntil(host, 60, () -> idle(animation(boss)));

        String far = castAt(boss, 16.5);
        assertEquals("leap_slam", far);
        double start = boss.m_20185_();
        // 12 ticks into the leap the boss must be more than one block up.
        host.tick(12);
        assertTrue(boss.m_20186_() > 1.0, "in the air: " + boss.m_20186_());
        assertEquals(15.0F, nextDamage(20), "the slam lands on the target");
        // The boss must end more than 13 blocks east of where it leapt from, toward the player
        // held 16.5 blocks away.
        assertTrue(boss.m_20185_() - start > 13.0, "leapt toward the target: " + (boss.m_20185_() - start));
    }

    @Test
    void atMiddleRangeSwordWavesOrYellowLaserOrbsThatRideLaunchHomeAndMark() {
        HuayueBossEntity boss = stageTwo(5.5);
        // Middle range picks between sword waves and the orbs, so up to 12 casts are tried until
        // the orb cast shows up.
        for (int cast = 0; cast < 12; cast++) {
            String middle = castAt(boss, 10);
            if (middle.startsWith("sword_wave")) {
                assertEquals(15.0F, nextDamage(20), "a sword wave's blade aura");
                Hosts.tickUntil(host, 80, () -> idle(animation(boss)));
                continue;
            }
            assertEquals("sword_up_hold", middle);
            // One tick lets the five orbs spawn on the boss.
            host.tick();
            List<YellowLaserEntity> orbs = host.level.allEntities().stream().filter(YellowLaserEntity.class::isInstance).map(YellowLaserEntity.class::cast).toList();
            assertEquals(5, orbs.size());
            assertTrue(orbs.stream().allMatch(o -> o.m_20202_() == boss && !o.hasLaunched()), "the orbs ride the boss");
            // The player is east of the boss, so orbs with lower x than the boss are behind it.
            assertTrue(orbs.stream().allMatch(o -> o.m_20185_() < boss.m_20185_()), "in a fan behind it");
            // The target spot, one block above the player, is kept before any launch so homing can
            // be checked against it.
            Vec3 aim = host.player.m_20182_().m_82520_(0, 1, 0);
            List<Integer> order = new ArrayList<>(), launchTicks = new ArrayList<>();
            Map<YellowLaserEntity, Vec3> last = new HashMap<>();
            float health = 0, hit = -1;
            for (int t = 0; t < 300 && orbs.stream().anyMatch(o -> !o.m_213877_()); t++) {
                for (YellowLaserEntity o : orbs) {
                    if (o.hasLaunched() && !order.contains(o.getSlot())) {
                        order.add(o.getSlot());
                        launchTicks.add(t);
                    }
                    if (!o.m_213877_()) last.put(o, o.m_20182_());
                }
                // Four ticks after the first launch the player is put where orbs.get(2) is, half a
                // block lower, with effects cleared and health recorded; a tick later the damage
                // is read and the player is put back at the aim spot.
                if (launchTicks.size() == 1 && t - launchTicks.get(0) == 4) {
                    host.player.m_21219_();
                    host.player.m_6021_(orbs.get(2).m_20185_(), orbs.get(2).m_20186_() - 0.5, orbs.get(2).m_20189_());
                    health = host.player.m_21223_();
                } else if (launchTicks.size() == 1 && t - launchTicks.get(0) == 5) {
                    hit = health - host.player.m_21223_();
                    host.player.m_6021_(aim.f_82479_, 0, aim.f_82481_);
                    assertTrue(host.player.m_21023_(ModEffects.LEECH.get()), "the orb the player ran into marks it: " + host.player.m_21220_());
                    // The leech mark lasts 400 ticks, with 2 of slack.
                    assertEquals(400, host.player.m_21124_(ModEffects.LEECH.get()).m_19557_(), 2);
                }
                host.tick();
            }
            assertEquals(15.0F, hit, "and hits for 15");
            // The middle slot launches first, then the ones next to it, then the outer ones.
            assertEquals(List.of(2, 1, 3, 0, 4), order, "launched one by one from the middle out");
            // Each launch comes 10 ticks after the previous one.
            for (int i = 1; i < 5; i++) assertEquals(10, launchTicks.get(i) - launchTicks.get(i - 1));
            // Only the four orbs other than the one the player ran into are checked; they must end
            // within 2.6 blocks across and 3.1 blocks up of the aim spot.
            for (int slot : new int[] {0, 1, 3, 4}) {
                Vec3 end = last.get(orbs.get(slot));
                assertTrue(Math.hypot(end.f_82479_ - aim.f_82479_, end.f_82481_ - aim.f_82481_) <= 2.6 && Math.abs(end.f_82480_ - aim.f_82480_) <= 3.1,
                        "homed in on the target's spot: " + end);
            }
            // One verified orb cast is enough; the loop goes on only past sword waves.
            return;
        }
        throw new AssertionError("no sword-up hold in 12 casts");
    }

    @Test
    void aMeleeHitBetweenSkillsRaisesTheReactiveGuard() {
        HuayueBossEntity boss = stageTwo(5.5);
        castAt(boss, 3);
        Hosts.tickUntil(host, 60, () -> idle(animation(boss)));
        host.player.m_6021_(boss.m_20185_() + 3, 0, boss.m_20189_());
        host.attack(boss);
        // A melee hit between skills does no damage at 250 and raises the guard on the next tick.
        assertEquals(250.0F, boss.m_21223_());
        host.tick();
        assertEquals("guard", animation(boss));
        host.tick(10);
        host.attack(boss);
        assertEquals(250.0F, boss.m_21223_(), "the guard blocks melee");
        // A hit of 40 whose source is a blade aura passes the guard and takes 20, from 250 down to
        // 230.
        boss.m_6469_(boss.m_269291_().m_269299_(new BladeAuraEntity(host.level, host.player), host.player), 40.0F);
        assertEquals(230.0F, boss.m_21223_(), "a projectile gets through the guard");
    }
}
