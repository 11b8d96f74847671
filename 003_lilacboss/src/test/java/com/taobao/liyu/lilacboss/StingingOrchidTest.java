/*
 * Plays the Stinging Orchid fight on the host. The first test spawns the boss and fights through
 * both phases to its death and drop. The others load a boss through orchid with every ability on a
 * long cooldown, except those the test sets to 0, so one ability can be watched at a time. fighter
 * runs before each test and clear after it. mob places still baby sprites as bystanders or
 * fighters, and hit and the two fire helpers deal the damage whose results are checked. Player
 * health checks count down from 1024: the first ring takes it to 1006.
 */
package com.taobao.liyu.lilacboss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taobao.liyu.host.forge.ForgeHost;
import com.taobao.liyu.lilacboss.entity.BabyOrchidSpriteEntity;
import com.taobao.liyu.lilacboss.entity.FlyingLeafEntity;
import com.taobao.liyu.lilacboss.entity.OrchidShadowEntity;
import com.taobao.liyu.lilacboss.entity.OrchidSpriteEntity;
import com.taobao.liyu.lilacboss.entity.StingingOrchidEntity;
import com.taobao.liyu.lilacboss.init.ModEffects;
import com.taobao.liyu.lilacboss.init.ModEntities;
import com.taobao.liyu.lilacboss.init.ModItems;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The Stinging Orchid fight, its two phases, its sprites and shadows, fire and its death. */
class StingingOrchidTest {
    /**
     * A field initializer, so Hosts.start runs for every test instance JUnit creates.
     */
    private final ForgeHost host = Hosts.start(StingingOrchidTest.class);

    @BeforeEach
    void fighter() {
        host.player.m_6021_(0.5, 0, 0.5);
        // The player is put back at 0.5, 0.5 and set up by Hosts.fighter, giving the 1024 health
        // every test counts down from.
        Hosts.fighter(host, 100);
        host.tick(5);
    }

    @AfterEach
    void clear() {
        // clear is also called in the middle of a test, to start a second boss in an emptied
        // level.
        Hosts.clear(host);
        host.player.setGameMode(GameType.SURVIVAL);
        host.player.m_21219_();
        host.tick();
    }

    private <T extends Entity> List<T> all(Class<T> type) {
        return host.level.allEntities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    /** A boss 10 blocks south of the player as a world save holds it: every ability cooling down unless the keys say otherwise. */
    private StingingOrchidEntity orchid(Object... keysAndValues) {
        // 9999 ticks keeps every ability idle for longer than any test runs. The caller's pairs
        // are appended after these defaults, so orchid("RootCooldown", 0) passes RootCooldown
        // twice, and the tests rely on the later value taking effect.
        Object[] cooling = {"RootCooldown", 9999, "SummonCooldown", 9999, "LeafCooldown", 9999, "PollenCooldown", 9999, "MirageCooldown", 9999};
        // The boss stands at z 10.5, 10 blocks from the player at z 0.5.
        return Hosts.saved(host, ModEntities.STINGING_ORCHID.get(), 0.5, 10.5, Stream.of(cooling, keysAndValues).flatMap(Stream::of).toArray());
    }

    /** A mob standing still at x z (a tamed sprite of the wand that fights the boss, when given it as its target). */
    private BabyOrchidSpriteEntity mob(double x, double z) {
        BabyOrchidSpriteEntity mob = host.spawn(ModEntities.BABY_ORCHID_SPRITE.get(), x, 0, z);
        mob.m_21557_(true);
        return mob;
    }

    /** The player hits the boss once its hurt cooldown is over; true when its health went down. */
    private boolean hit(StingingOrchidEntity boss) {
        // Waiting 11 ticks ends the hurt cooldown, so a false result means the boss refused the
        // hit rather than the cooldown swallowing it.
        host.tick(11);
        float before = boss.m_21223_();
        host.attack(boss);
        return boss.m_21223_() < before;
    }

    /** Fire damage of an amount dealt to the boss as the console's (vanilla's) /damage does it. */
    private void fire(int amount) {
        // No attacker is named, so this is fire from no one.
        host.command("damage " + amount + " type minecraft:in_fire on lilac_boss:stinging_orchid");
    }

    /** Fire damage of 4 dealt to that entity. */
    private void fire(Entity on) {
        host.command("damage 4 type minecraft:in_fire on " + on.m_19879_());
    }

    @Test
    void aPlayerFightsItThroughBothPhasesToItsIngots() {
        StingingOrchidEntity boss = host.spawn(ModEntities.STINGING_ORCHID.get(), 0.5, 0, 10.5);
        // 1024 − 18 = 1006 from the first root ring, which also leaves ENTANGLED.
        Hosts.tickUntil(host, 140, () -> host.player.m_21223_() < 1024);
        assertEquals(1006, host.player.m_21223_(), "the root ring: 18");
        assertTrue(host.player.m_21023_(ModEffects.ENTANGLED.get()));

        Hosts.tickUntil(host, 120, () -> !all(FlyingLeafEntity.class).isEmpty());
        // Once a leaf exists the player moves to x 4.5. The leaf turns to follow and hits for 10:
        // 1006 − 10 = 996.
        host.player.m_6021_(4.5, 0, 0.5);
        Hosts.tickUntil(host, 40, () -> host.player.m_21223_() < 1006);
        assertEquals(996, host.player.m_21223_(), "a leaf turns after the player and hurts: 10");
        assertTrue(host.player.m_21023_(MobEffects.f_19620_));

        Hosts.tickUntil(host, 400, () -> !all(OrchidSpriteEntity.class).isEmpty());
        List<OrchidSpriteEntity> sprites = all(OrchidSpriteEntity.class);
        // Anything from 8 to 12 sprites is accepted, so the count itself is not pinned.
        assertTrue(sprites.size() >= 8 && sprites.size() <= 12, sprites.size() + " sprites");
        assertTrue(sprites.stream().allMatch(s -> s.m_21023_(MobEffects.f_19619_)));
        assertTrue(boss.isRooted());
        assertFalse(hit(boss), "immune while its sprites live");
        // Killing the sprites leaves one cloud each. Hits then get up to four more tries to land
        // before the test fails, and the boss is no longer rooted.
        sprites.forEach(host::attack);
        assertEquals(sprites.size(), all(AreaEffectCloud.class).size(), "each sprite leaves its cloud");
        int tries = 0;
        while (!hit(boss)) assertTrue(++tries < 5, "hits land again once the sprites are gone");
        assertFalse(boss.isRooted());

        // At most 12 hits, stopping once health is at or below 150. After one more tick the boss
        // is in phase 2, blooming and immune.
        for (int i = 0; i < 12 && boss.m_21223_() > 150; i++) hit(boss);
        host.tick();
        assertEquals(2, boss.getPhase());
        assertTrue(host.see(boss).contains("animation.stinging_orchid.bloom"));
        assertFalse(hit(boss), "immune while it blooms");
        double away = host.player.m_20270_(boss);
        Hosts.tickUntil(host, 60, () -> !boss.isBlooming());
        host.tick(5);
        // Five ticks after the bloom ends the player must be over 1 block further from the boss
        // than before.
        assertTrue(host.player.m_20270_(boss) > away + 1, "the bloom throws the player back");
        assertTrue(host.see(boss).contains("animation.stinging_orchid.idle2"));

        float health = boss.m_21223_();
        fire(4);
        // Fire of 4 takes 8. A second fire straight after lands inside the invulnerability window
        // and takes nothing.
        assertEquals(health - 8, boss.m_21223_(), "fire hurts double");
        fire(4);
        assertEquals(health - 8, boss.m_21223_(), "once until its invulnerability runs out");
        // Fire of 15 every 10 ticks until death, so each burst lands after the window has run out.
        while (boss.m_6084_()) {
            host.tick(10);
            fire(15);
        }
        // Ingots are summed across every item entity, since the 4 may lie in more than one stack.
        assertEquals(4, all(ItemEntity.class).stream().filter(i -> i.getItem().m_150930_(ModItems.ORCHID_INGOT.get())).mapToInt(i -> i.getItem().getCount()).sum());
        assertTrue(host.see(boss).contains("animation.stinging_orchid.death"));
        // 36 ticks after the death animation starts the boss is removed, and the HUD draws no boss
        // bar text.
        host.tick(36);
        assertTrue(boss.m_213877_());
        assertTrue(host.renderHud().strings.isEmpty(), "and its boss bar");
    }

    @Test
    void aRootRingHitsEachFighterOnceWithinItsTwoBandsThePhaseTwoRingHarderAndTouchingItHurts() {
        orchid("RootCooldown", 0);
        BabyOrchidSpriteEntity between = mob(0.5, 2.5);
        BabyOrchidSpriteEntity inner = mob(0.5, 5.5);
        // The player is 10 from the boss on the outer band, the inner mob 5 away, and the mob in
        // between 8 away. The extra 60 ticks show no second hit, and the inner mob drops from 40
        // to 22.
        Hosts.tickUntil(host, 50, () -> host.player.m_21223_() < 1024);
        host.tick(60);
        assertEquals(1006, host.player.m_21223_(), "once, on the outer band at the player");
        assertEquals(22, inner.m_21223_(), "the inner band: 62% of the radius");
        assertEquals(40, between.m_21223_(), "none between the bands");

        clear();
        // Player health is not reset by clear, so the phase-two ring counts from 1006: 1006 − 22 =
        // 984. At z 7 the player touches the ring and takes 10 more.
        orchid("Phase", 2, "RootCooldown", 0);
        Hosts.tickUntil(host, 50, () -> host.player.m_21223_() < 1006);
        assertEquals(984, host.player.m_21223_(), "phase two: 22");
        host.player.m_6021_(0.5, 0, 7);
        Hosts.tickUntil(host, 45, () -> host.player.m_21223_() < 984);
        assertEquals(974, host.player.m_21223_(), "touching it: 10");
    }

    @Test
    void itsSpritesFightItsFoeDrawAggroPoisonAsTheyDieLetFireThroughUnlessBurningAndOutlastARestart() {
        StingingOrchidEntity boss = orchid("SummonCooldown", 0);
        BabyOrchidSpriteEntity pet = mob(0.5, 3.5);
        // The pet targets the boss, giving the sprites a foe to fight and draw away.
        pet.m_6710_(boss);
        Hosts.tickUntil(host, 45, () -> !all(OrchidSpriteEntity.class).isEmpty());
        fire(4);
        // 292 is 8 below 300, the doubled fire of 4, even though the sprites are alive.
        assertEquals(292, boss.m_21223_(), "fire passes the sprites' protection");
        Hosts.tickUntil(host, 200, () -> host.player.m_21223_() < 1024);
        assertTrue(host.player.m_21188_() instanceof OrchidSpriteEntity);
        // 1024 − 8 = 1016, and the last attacker is a sprite.
        assertEquals(1016, host.player.m_21223_(), "a sprite's hit: 8");
        Hosts.tickUntil(host, 60, () -> pet.m_5448_() instanceof OrchidSpriteEntity);
        // The sprite killed is within 2 blocks of the player, so its cloud poisons the player
        // within 5 ticks.
        OrchidSpriteEntity near = all(OrchidSpriteEntity.class).stream().filter(s -> s.m_20270_(host.player) < 2).findFirst().orElseThrow();
        host.attack(near);
        host.tick(5);
        assertTrue(host.player.m_21023_(MobEffects.f_19614_), "its cloud poisons");
        // The sprite picked has 20 health and f_19802_ at 0, so the first fire lands: 20 − 8 = 12,
        // and the second is absorbed.
        OrchidSpriteEntity lit = all(OrchidSpriteEntity.class).stream().filter(s -> s.m_21223_() == 20 && s.f_19802_ == 0).findFirst().orElseThrow();
        fire(lit);
        fire(lit);
        assertEquals(12, lit.m_21223_(), "fire hurts a sprite double, once until its invulnerability runs out");
        int clouds = all(AreaEffectCloud.class).size();
        // With BLOOD_BLOOM every fire lands each tick until death. One more fire after death still
        // adds exactly one cloud.
        lit.m_7292_(new MobEffectInstance(ModEffects.BLOOD_BLOOM.get(), 100, 0));
        while (!lit.m_21224_()) {
            host.tick();
            fire(lit);
        }
        host.tick();
        fire(lit);
        assertEquals(clouds + 1, all(AreaEffectCloud.class).size(), "Blood Bloom lets each fire hit through, but it dies once");

        OrchidSpriteEntity burning = all(OrchidSpriteEntity.class).stream().filter(OrchidSpriteEntity::m_6084_).findFirst().orElseThrow();
        // The burning sprite stands behind the boss at z 13.5 and cannot act. Fire from no one
        // then leaves the boss at 292.
        burning.m_21557_(true);
        burning.m_6021_(0.5, 0, 13.5);
        burning.setSecondsOnFire(5);
        fire(4);
        assertEquals(292, boss.m_21223_(), "fire from no one is not taken while a burning sprite stands by");

        host.tick(40);
        // After the restart Hosts.fighter is run again. The loaded boss is still rooted and
        // refuses a hit, so its sprites were linked to it again.
        host.startServer(host.server.m_129843_(LevelResource.f_78182_));
        Hosts.fighter(host, 100);
        StingingOrchidEntity loaded = all(StingingOrchidEntity.class).get(0);
        assertTrue(loaded.isRooted());
        assertFalse(hit(loaded), "its sprites are found again after the restart");
    }

    @Test
    void phaseTwoPollenMarksAndPullsThePlayersAndRingsAtFourteen() {
        // Once ORCHID_FRAGRANCE appears, 20 ticks later the player's z has moved from 0.5 toward
        // the boss at 10.5. The mob at z 24.5 is 14 from the boss and the ring takes it from 40 to
        // 28.
        orchid("Phase", 2, "PollenCooldown", 0);
        BabyOrchidSpriteEntity far = mob(0.5, 24.5);
        Hosts.tickUntil(host, 45, () -> host.player.m_21023_(ModEffects.ORCHID_FRAGRANCE.get()));
        host.tick(20);
        assertTrue(host.player.m_20189_() > 1.0, "pulled toward it: " + host.player.m_20189_());
        Hosts.tickUntil(host, 45, () -> far.m_21223_() < 40);
        assertEquals(28, far.m_21223_(), "the pollen ring: 12");
    }

    @Test
    void theMirageShadowsStandAsDecoysAndEmpowerItUntilAllAreKilled() {
        // RootCooldown 50 delays the root ring until after the shadows are up. Four shadows appear
        // between 4 and 12.1 blocks from the boss.
        StingingOrchidEntity boss = orchid("Phase", 2, "MirageCooldown", 0, "RootCooldown", 50);
        Hosts.tickUntil(host, 45, () -> !all(OrchidShadowEntity.class).isEmpty());
        List<OrchidShadowEntity> shadows = all(OrchidShadowEntity.class);
        assertEquals(4, shadows.size());
        assertTrue(shadows.stream().allMatch(s -> s.m_20270_(boss) >= 4 && s.m_20270_(boss) <= 12.1));
        Vec3 spot = shadows.get(0).m_20182_();
        Vec3 beyond = spot.m_82549_(spot.m_82546_(boss.m_20182_()).m_82541_().m_82490_(2));
        // The pet is placed from the first shadow's spot and told to target the boss, yet within
        // 20 ticks its target is a shadow.
        BabyOrchidSpriteEntity pet = mob(beyond.f_82479_, beyond.f_82481_);
        pet.m_6710_(boss);
        assertTrue(boss.isMirageEmpowered());
        assertFalse(hit(boss), "empowered: only fire hurts it");
        fire(4);
        // 300 − 8 = 292: while empowered, the player's hit fails but fire still hurts double.
        assertEquals(292, boss.m_21223_());
        Hosts.tickUntil(host, 20, () -> pet.m_5448_() instanceof OrchidShadowEntity);
        Hosts.tickUntil(host, 60, () -> host.player.m_21223_() < 1024);
        // 1024 − 44 = 980, twice the 22 of the normal phase-two ring.
        assertEquals(980, host.player.m_21223_(), "its ring hits double: 44");
        assertEquals(spot, shadows.get(0).m_20182_(), "the shadows stand still");
        // A shadow at 20 health with f_19802_ at 0 takes 8 from the first fire and nothing from
        // the second.
        OrchidShadowEntity lit = shadows.stream().filter(s -> s.m_21223_() == 20 && s.f_19802_ == 0).findFirst().orElseThrow();
        fire(lit);
        fire(lit);
        assertEquals(12, lit.m_21223_(), "fire hurts a shadow double, once until its invulnerability runs out");

        // Killing all four shadows ends the empowerment on the next tick, and the player's hit
        // lands again.
        shadows.forEach(host::attack);
        host.tick();
        assertFalse(boss.isMirageEmpowered());
        assertTrue(hit(boss));
    }
}
