/*
 * Drives a player through the Experience Satiation potion: drinking locks the real experience and
 * shows saturation as the level on server and client, experience gained, levels spent and points
 * lost move saturation, the real experience returns when the effect ends, and a death while locked
 * loses it. The second test pins the pure arithmetic of ExperienceSatiationRules.
 */
package com.taobao.liyu.lilacboss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taobao.liyu.host.forge.ForgeHost;
import com.taobao.liyu.lilacboss.init.ModEffects;
import com.taobao.liyu.lilacboss.init.ModItems;
import com.taobao.liyu.lilacboss.service.ExperienceSatiationRules;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** The Experience Satiation potion locks the real experience and trades experience for saturation while it lasts. */
class ExperienceSatiationTest {
    @Test
    void drinkingLocksExperienceAndTradesItForSaturationUntilTheEffectEnds() {
        ForgeHost host = Hosts.start(ExperienceSatiationTest.class);
        // 50 points is level 4: levels 0 to 3 need 7 + 9 + 11 + 13 = 40, and the 10 left fall
        // short of the 15 that level 4 needs.
        host.player.giveExperiencePoints(50);
        assertEquals(4, host.player.f_36078_);
        host.hold(InteractionHand.MAIN_HAND, new ItemStack(ModItems.EXPERIENCE_SATIATION_POTION.get(), 2));
        host.useItem(InteractionHand.MAIN_HAND);
        // 33 ticks is one past the 32-tick drink, so drinking has finished and one of the two
        // potions is used up.
        host.tick(33);
        assertTrue(host.player.m_21023_(ModEffects.EXPERIENCE_SATIATION.get()));
        assertEquals(1, host.held(InteractionHand.MAIN_HAND).getCount(), "one potion drunk");
        // the shown level follows saturation (5), on the client too
        assertEquals(5, host.localPlayer.f_36078_);

        host.player.giveExperiencePoints(30);   // gained: +3 saturation, the real experience stays
        host.tick();
        assertEquals(8.0F, host.player.m_36324_().m_38722_());
        assertEquals(8, host.localPlayer.f_36078_);
        host.player.giveExperienceLevels(-2);   // two shown levels spent cost 2 saturation
        host.tick();
        assertEquals(6.0F, host.player.m_36324_().m_38722_());
        host.player.giveExperiencePoints(-4);   // lost points cost saturation one for one
        host.tick();
        assertEquals(2.0F, host.player.m_36324_().m_38722_());
        assertEquals(2, host.player.f_36078_);

        // These 3600 ticks plus those already spent outlast the 3600-tick effect, after which the
        // level 4 and the 50 points from before drinking are back on both sides.
        host.tick(3600);
        assertTrue(!host.player.m_21023_(ModEffects.EXPERIENCE_SATIATION.get()));
        assertEquals(4, host.player.f_36078_, "the real experience is back");
        assertEquals(50, host.player.f_36079_);
        assertEquals(4, host.localPlayer.f_36078_);

        host.useItem(InteractionHand.MAIN_HAND);
        host.tick(33);
        host.command("kill");
        host.tick();
        host.respawn();
        assertEquals(0, host.player.f_36079_, "a death while locked loses the experience, as keepInventory is off");
    }

    @Test
    void rulesFollowTheLevelCurveAndTradeTenPointsPerSaturation() {
        assertEquals(0, ExperienceSatiationRules.totalExperienceForLevel(0));
        // Levels 0 to 14 need 7 + 2i each, 315 in all, and level 15 needs 37, so 352 reaches 16;
        // levels 15 to 29 add 15 × 37 + 5 × 105 = 1080, giving 1395 for level 30, while one point
        // less stays at 29.
        assertEquals(352, ExperienceSatiationRules.totalExperienceForLevel(16));
        assertEquals(1395, ExperienceSatiationRules.totalExperienceForLevel(30));
        assertEquals(30, ExperienceSatiationRules.levelForTotalExperience(1395));
        assertEquals(29, ExperienceSatiationRules.levelForTotalExperience(1394));
        assertEquals(0.0F, ExperienceSatiationRules.saturationDeltaForExperience(9));
        assertEquals(2.0F, ExperienceSatiationRules.saturationDeltaForExperience(25));
        assertEquals(20.0F, ExperienceSatiationRules.addSaturation(18.0F, 5.0F), "capped at 20");
        assertEquals(7, ExperienceSatiationRules.virtualLevelForSaturation(7.9F));
        assertTrue(!ExperienceSatiationRules.canPaySaturationCost(2.5F, 3));
        assertEquals(0.0F, ExperienceSatiationRules.consumeSaturation(2.5F, 3));
    }
}
