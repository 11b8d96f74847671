/*
 * Drives a Huayue boss through its last phase against the one test player of a ForgeHost started
 * per test instance. Each test places a boss from saved tag values with Hosts.savedBoss, strikes
 * it with host.attack and advances the world with host.tick. It then checks health, animation
 * names, chat messages, HUD strings and entities. Setup gives the player the Hosts.fighter loadout
 * with 40, and teardown clears the world, effects and game mode, so no boss carries over between
 * tests. Config values changed in one test are put back in a finally block because the config is
 * global and later tests read it.
 */
package com.taobao.liyu.lilacboss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taobao.liyu.host.forge.ForgeHost;
import com.taobao.liyu.lilacboss.config.LilacBossConfig;
import com.taobao.liyu.lilacboss.entity.HuayueBossEntity;
import com.taobao.liyu.lilacboss.entity.MagicFieldEntity;
import com.taobao.liyu.lilacboss.entity.StarrySkyEntity;
import com.taobao.liyu.lilacboss.init.ModEffects;
import com.taobao.liyu.lilacboss.init.ModEntities;
import com.taobao.liyu.lilacboss.util.AdvancementHelper;

import java.util.List;
import java.util.UUID;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.storage.LevelResource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The damage the boss takes, the final stand with the magenta field's true damage, death and clean-up, save and load. */
class HuayueEndTest {
    private final ForgeHost host = Hosts.start(HuayueEndTest.class);

    @BeforeEach
    void fighter() {
        host.player.m_6021_(0.5, 0, 0.5);
        Hosts.fighter(host, 40);
        host.tick(5);
    }

    @AfterEach
    void clear() {
        Hosts.clear(host);
        host.player.setGameMode(GameType.SURVIVAL);
        host.player.m_21219_();
        host.tick();
    }

    /** A boss saved in stage two with 15 health left, which has taken the player as its target. */
    private HuayueBossEntity nearlyBeaten(double x) {
        HuayueBossEntity boss = Hosts.savedBoss(host, x, 0.5, "Health", 15.0F, "StageTwoSkin", true, "ShieldTriggersUsed", 2, "Ready", true, "Fighting", true);
        // Waiting up to 100 ticks for m_5448_ to return the player means attacks below are not
        // made before the boss has its target; the five extra ticks run before any hit.
        Hosts.tickUntil(host, 100, () -> boss.m_5448_() == host.player);
        host.tick(5);
        return boss;
    }

    /** Keeps the player this far east of the boss, at most for some ticks, until the boss dies. */
    private void keepAway(HuayueBossEntity boss, double distance, int ticks) {
        // Stops early as soon as m_21224_ holds, so callers can pass a generous tick bound and
        // still return at the moment the boss finishes.
        for (int t = 0; t < ticks && !boss.m_21224_(); t++) {
            // The position is set again every tick from the boss's current coordinates because the
            // boss moves, so a single placement would not hold the distance.
            host.player.m_6021_(boss.m_20185_() + distance, 0, boss.m_20189_());
            host.tick();
        }
    }

    @Test
    void theFirstLethalHitStartsTheFinalStandWhoseFieldDealsTrueDamageThenItDiesAndCleansUp() {
        HuayueBossEntity boss = nearlyBeaten(3.5);
        // A starry sky owned by the boss is placed 30 blocks away so that the check after death
        // can show that owned stars are removed with it.
        StarrySkyEntity star = new StarrySkyEntity(ModEntities.STARRY_SKY.get(), host.level);
        star.setOwner(boss);
        star.m_6034_(30.5, 0, 0.5);
        host.level.m_7967_(star);
        host.attack(boss);
        // The boss's f_19797_ at the lethal hit is kept so the stand's length can be measured
        // afterwards.
        int hit = boss.f_19797_;
        // Saved at 15 health, the boss takes a hit from the 40 loadout that would be lethal, yet
        // health stops at 1 and the stand begins instead of death.
        assertEquals(1.0F, boss.m_21223_(), "the lethal hit leaves 1 health");
        assertTrue(boss.m_6084_());
        host.tick();
        assertTrue(Hosts.animation(host, boss).contains("cast_magenta"));
        host.tick(20);
        // A second hit 21 ticks later, past the 20-tick invulnerability, still leaves exactly 1
        // health, so the stand holds health in place rather than just delaying damage.
        host.attack(boss);
        assertEquals(1.0F, boss.m_21223_());

        // Flat armour, a multiply-total armour modifier, resistance and blood bloom are added just
        // before the field appears, so the damage check shows they do not reduce it.
        host.player.m_21051_(Attributes.f_22284_).m_22125_(new AttributeModifier(UUID.randomUUID(), "armor", 8, AttributeModifier.Operation.ADDITION));
        host.player.m_21051_(Attributes.f_22284_).m_22125_(new AttributeModifier(UUID.randomUUID(), "armor", 0.5, AttributeModifier.Operation.MULTIPLY_TOTAL));
        host.player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 2000, 3));
        host.player.m_7292_(new MobEffectInstance(ModEffects.BLOOD_BLOOM.get(), 2000, 0));
        // Damage is measured only once a magenta field exists, so the two-tick window below covers
        // field damage and not the time before the cast.
        Hosts.tickUntil(host, 30, () -> host.level.allEntities().stream().anyMatch(e -> e instanceof MagicFieldEntity f && f.getFieldType() == MagicFieldEntity.TYPE_MAGENTA));
        float before = host.player.m_21223_();
        host.tick(2);
        // With the player's max health taken as 1024, 5% is 51.2 health lost over two ticks,
        // unchanged by the armour and resistance added above.
        assertEquals(1024 * 0.05F, before - host.player.m_21223_(), 0.01F, "5% of max health every 2 ticks");
        assertFalse(host.player.m_21023_(MobEffects.f_19606_), "true damage strips resistance");
        // Two armour modifiers were added; exactly one may remain, which the message names as the
        // multiply-total one.
        assertEquals(1, host.player.m_21051_(Attributes.f_22284_).m_22122_().size(), "and all but multiply-total modifiers");

        keepAway(boss, 12, 600);
        assertTrue(boss.m_21224_(), "dead once the 600-tick stand is over");
        // The stand lasts exactly 600 ticks counted from the lethal hit, even with the player kept
        // 12 blocks away.
        assertEquals(600, boss.f_19797_ - hit);
        assertTrue(host.player.m_8960_().m_135996_(host.server.m_129889_().m_136041_(AdvancementHelper.DEFEAT_HUAYUE)).m_8193_(), "defeat_huayue");
        assertTrue(host.messages().contains("The blossoms fall... Farewell."));
        assertTrue(star.m_213877_(), "its stars are removed");
        assertFalse(host.player.m_21023_(ModEffects.BLOOD_BLOOM.get()), "its effects are cleared");
        assertTrue(host.renderHud().strings.isEmpty(), "the boss bar is gone");
        // Removal comes 90 ticks after death, so the entity still exists right after m_21224_
        // turns true.
        host.tick(90);
        assertTrue(boss.m_213877_(), "removed after the 90-tick death");
    }

    @Test
    void theDamageTakenFollowsTheConfig() {
        HuayueBossEntity boss = Hosts.savedBoss(host, 2.5, 0.5, "Health", 590.0F, "ShieldTriggersUsed", 2, "Ready", true, "Fighting", true);
        float[][] hits = {{4, 590}, {10, 585}, {30, 570}, {200, 550}};
        for (float[] hit : hits) {
            Hosts.fighter(host, hit[0]);
            host.attack(boss);
            assertEquals(hit[1], boss.m_21223_(), "a hit of " + hit[0]);
            host.attack(boss);
            assertEquals(hit[1], boss.m_21223_(), "no second hit within the invulnerability ticks");
            host.tick(20);
        }
        LilacBossConfig.GLOBAL_DAMAGE_REDUCTION.set(0.25);
        LilacBossConfig.DAMAGE_CAP.set(200.0);
        LilacBossConfig.DAMAGE_INVULNERABILITY_TICKS.set(5);
        try {
            host.attack(boss);
            assertEquals(400.0F, boss.m_21223_(), "200 less a quarter");
            host.tick(10);
            Hosts.fighter(host, 100);
            host.attack(boss);
            assertEquals(325.0F, boss.m_21223_(), "10 ticks later (past the configured 5 and the hurt cooldown) a hit lands again");
        } finally {
            LilacBossConfig.GLOBAL_DAMAGE_REDUCTION.set(0.5);
            LilacBossConfig.DAMAGE_CAP.set(20.0);
            LilacBossConfig.DAMAGE_INVULNERABILITY_TICKS.set(20);
        }
    }

    @Test
    void losingTheTargetDuringTheFinalStandEndsItSixtyTicksLater() {
        HuayueBossEntity boss = nearlyBeaten(3.5);
        host.attack(boss);
        // The player stays targeted for 50 ticks into the stand; creative mode then makes it an
        // invalid target.
        host.tick(50);
        host.player.setGameMode(GameType.CREATIVE);
        // 59 ticks after the target is lost the boss is still up and 62 ticks after it is down,
        // which pins the end at about 60 ticks, far before the 600-tick stand.
        host.tick(59);
        assertTrue(boss.m_6084_());
        host.tick(3);
        assertTrue(boss.m_21224_());
    }

    @Test
    void itsStateSurvivesASaveAndLoad() {
        HuayueBossEntity standing = nearlyBeaten(3.5);
        // A second boss that is only readied, not fighting, is saved alongside so the reload can
        // tell the two apart by isFighting.
        HuayueBossEntity ready = host.spawn(ModEntities.HUAYUE_BOSS.get(), -20.5, 0, 0.5);
        ready.readyUp();
        host.attack(standing);
        // 100 ticks of the stand pass before the save, and a magic field must be present so the
        // reload happens mid-stand.
        keepAway(standing, 20, 100);
        assertTrue(host.level.allEntities().stream().anyMatch(e -> e instanceof MagicFieldEntity));

        // The server restarts from its own world folder, so both bosses come back from the saved
        // data and not from the objects above.
        host.startServer(host.server.m_129843_(LevelResource.f_78182_));
        List<HuayueBossEntity> bosses = host.level.allEntities().stream().filter(HuayueBossEntity.class::isInstance).map(HuayueBossEntity.class::cast).toList();
        assertEquals(2, bosses.size());
        HuayueBossEntity loaded = bosses.stream().filter(HuayueBossEntity::isFighting).findFirst().orElseThrow();
        HuayueBossEntity waiting = bosses.stream().filter(b -> !b.isFighting()).findFirst().orElseThrow();
        assertEquals(1.0F, loaded.m_21223_());
        assertTrue(loaded.isStageTwoSkin());
        assertEquals(List.of("Huayue"), host.renderHud().strings, "the boss bar comes back to the player");
        Hosts.fighter(host, 40);
        // A hit after the reload still leaves 1 health, so the final stand resumes instead of the
        // boss dying or resetting.
        host.attack(loaded);
        assertEquals(1.0F, loaded.m_21223_(), "the final stand goes on");
        assertTrue(waiting.isReady());
        host.attack(waiting);
        // A boss saved while only ready starts fighting on its first hit after loading.
        assertTrue(waiting.isFighting(), "a ready boss still fights on the first hit");
        waiting.m_146870_();
        // 100 ticks ran before the save and 510 run here, 610 in all: the boss dies only if the
        // remaining part of the 600-tick stand was saved, since a fresh 600 would not end within
        // 510.
        keepAway(loaded, 20, 510);
        assertTrue(loaded.m_21224_(), "the remaining stand ran out: " + loaded.m_21223_());
    }
}
