/*
 * Plays out talks with Huayue through the client on the shared host. talk right-clicks the boss
 * and returns the open screen, and choose clicks a button and returns the rendered lines. The
 * tests read the boss's ready and fighting flags, its health and the HUD strings. A talk stays
 * open until Leave, a close, walking away or death ends it. An offered lilac unlocks the
 * challenge, and the first hit after readying starts the fight. clear restores survival mode,
 * normal difficulty and no screen after each test.
 */
package com.taobao.liyu.lilacboss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taobao.liyu.host.forge.ForgeHost;
import com.taobao.liyu.lilacboss.client.gui.screen.LilacBossDialogueScreen;
import com.taobao.liyu.lilacboss.entity.HuayueBossEntity;
import com.taobao.liyu.lilacboss.init.ModEntities;
import com.taobao.liyu.lilacboss.init.ModItems;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Talking with Huayue (dialogue screen and its packets), gifts, the challenge, the end of the talk, the first hit, the creative player's reaction. */
class HuayueDialogueTest {
    /**
     * There is one host per JVM, and Hosts.start empties its level for each test instance.
     */
    private final ForgeHost host = Hosts.start(HuayueDialogueTest.class);

    @AfterEach
    void clear() {
        Hosts.clear(host);
        // Tests switch game mode and difficulty, so both are reset here before the next test.
        host.player.setGameMode(GameType.SURVIVAL);
        host.level.setDifficulty(Difficulty.NORMAL);
        host.openScreen(null);
        host.tick();
    }

    private HuayueBossEntity boss(double x) {
        return host.spawn(ModEntities.HUAYUE_BOSS.get(), x, 0, 0.5);
    }

    /** The player right-clicks the boss; the dialogue screen it opens (or null). */
    private Screen talk(HuayueBossEntity boss) {
        // The screen is read one tick after the interaction, so it is the one the right-click
        // opened.
        host.interact(boss, InteractionHand.MAIN_HAND);
        host.tick();
        return host.screen();
    }

    /**
     * Unlike a bare clickButton, this ticks and renders, so the returned lines hold the reply to
     * the choice with Huayue's line first.
     */
    private List<String> choose(String choice) {
        host.clickButton(choice);
        host.tick();
        return host.renderScreen();
    }

    @Test
    void talkOfferTheLilacChallengeThenTheFirstHitStartsTheFight() {
        host.hold(InteractionHand.MAIN_HAND, new ItemStack(ModItems.HUAYUE_SPAWN_EGG.get()));
        host.useItemOn(new BlockPos(4, -1, 0), InteractionHand.MAIN_HAND);
        // After the clear only the player and the boss from the spawn egg exist, and the boss is
        // taken as the second entry of allEntities.
        HuayueBossEntity boss = (HuayueBossEntity) host.level.allEntities().get(1);
        host.tick(60);
        // This held item is the one the talk later answers as a lilac.
        host.hold(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42207_));

        assertTrue(talk(boss) instanceof LilacBossDialogueScreen);
        assertEquals(List.of("[Huayue]: Hello, traveller.", "› Who are you?", "› Offer the item in your hand", "› Leave"), host.renderScreen());
        assertEquals(List.of("[Huayue]: I am Huayue, keeper of the blossoms. ", "What brings you here?", "› Back"), choose("Who are you?"));
        // Back is clicked without a tick; the tick inside the next choose covers both clicks.
        host.clickButton("Back");
        assertEquals(List.of("[Huayue]: A lilac... You remember the old ", "promise. Then show me your strength.", "› I challenge you!", "› Leave"),
                choose("Offer the item"));
        assertTrue(host.held(InteractionHand.MAIN_HAND).m_41619_(), "the lilac is given");
        host.clickButton("I challenge you!");
        assertNull(host.screen());
        host.tick();
        // The challenge readies the boss but leaves the fight unstarted; that waits for a hit.
        assertTrue(boss.isReady() && !boss.isFighting());
        assertTrue(host.renderHud().strings.isEmpty(), "no boss bar before the fight");

        host.attack(boss);
        assertTrue(boss.isFighting() && host.onClient(boss).isFighting());
        // The first hit deals no damage: health stays at 600, and the player becomes the boss's
        // target.
        assertEquals(600.0F, boss.m_21223_(), "the first hit starts the fight and deals nothing");
        assertSame(host.player, boss.m_5448_());
        assertEquals(List.of("Huayue"), host.renderHud().strings);
    }

    @Test
    void giftsAreJudgedByWhatIsHeld() {
        HuayueBossEntity boss = boss(3.5);
        talk(boss);
        host.hold(InteractionHand.MAIN_HAND, new ItemStack(Blocks.f_50113_.m_5456_(), 2));
        assertEquals("[Huayue]: A flower for a flower; take this one in ", choose("Offer the item").get(0));
        List<ItemStack> inventory = host.player.m_150109_().f_35974_;
        // Two flowers are held, one is given and one of the flowers tag comes back, so 1 + 1 = 2.
        assertEquals(2, inventory.stream().filter(s -> s.m_204117_(ItemTags.f_13149_)).mapToInt(ItemStack::getCount).sum(), "one flower given, another of the flowers tag returned");
        host.clickButton("Back");
        // Each row holds the item offered, the first line of the reply, and the reward: an Item
        // for ten of that item, the disc tag for another disc, or null for nothing.
        Object[][] gifts = {
                {ModItems.FROST_SMITHING_TEMPLATE.get(), "[Huayue]: A rare gift. Take these golden apples.", Items.f_42436_},
                {ModItems.NETHERITE_ANVIL.get(), "[Huayue]: A treasure! Take these enchanted golden ", Items.f_42437_},
                {Items.MUSIC_DISCS.get(0), "[Huayue]: A melody for a melody; take this one in ", ItemTags.f_13158_},
                {Items.f_42690_, "[Huayue]: Kind of you, but I have no use for it.", null},
                {Blocks.f_50069_.m_5456_(), "[Huayue]: That is not what I am waiting for.", null}};
        for (Object[] gift : gifts) {
            // Wiping the inventory each round leaves the reward and what is left of the offer as
            // the only stacks.
            inventory.replaceAll(s -> ItemStack.f_41583_);
            host.hold(InteractionHand.MAIN_HAND, new ItemStack((Item) gift[0], 2));
            assertEquals(gift[1], choose("Offer the item").get(0));
            // With a reward, one of the two held items is taken; with none, both stay in hand.
            assertEquals(gift[2] != null ? 1 : 2, host.held(InteractionHand.MAIN_HAND).getCount(), gift[1] + ": what is left in hand");
            // The ten apples are looked for at index 1 of the inventory list.
            if (gift[2] instanceof Item apples) assertTrue(inventory.get(1).m_150930_(apples) && inventory.get(1).getCount() == 10, inventory.get(1).toString());
            if (gift[2] instanceof TagKey) assertTrue(inventory.stream().filter(s -> s.m_204117_(ItemTags.f_13158_)).mapToInt(ItemStack::getCount).sum() == 2, "another disc");
            host.clickButton("Back");
        }
    }

    @Test
    void leavingClosingWalkingAwayOrDyingEndsTheTalk() {
        HuayueBossEntity boss = boss(3.5);
        Screen first = talk(boss);
        // Talking again while the screen is open returns that same screen.
        assertSame(first, talk(boss), "the talk goes on");
        host.clickButton("Leave");
        assertNull(host.screen());
        host.tick();
        Screen second = talk(boss);
        assertNotSame(first, second, "a new talk after leaving");

        second.m_7379_();
        host.tick();
        assertNotSame(second, talk(boss), "a new talk after closing");

        // The player steps to x 12.5, 9 blocks from the boss at x 3.5, for one tick and then
        // returns; the talk opened before that has ended.
        host.player.m_6021_(12.5, 0, 0.5);
        host.tick();
        host.player.m_6021_(0.5, 0, 0.5);
        Screen afterWalk = host.screen();
        assertNotSame(afterWalk, talk(boss), "a new talk after walking away");

        host.player.m_6074_();
        host.tick();
        // After the respawn, any open screen is closed, so the next screen read can only come from
        // a fresh talk.
        host.respawn();
        host.openScreen(null);
        assertTrue(talk(boss) instanceof LilacBossDialogueScreen, "a new talk after dying");
    }

    @Test
    void theChallengeOnPeacefulEndsTheTalkWithoutReadying() {
        HuayueBossEntity boss = boss(3.5);
        host.hold(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42207_));
        talk(boss);
        choose("Offer the item");
        // Difficulty turns peaceful after the lilac is accepted and before the challenge is
        // clicked.
        host.level.setDifficulty(Difficulty.PEACEFUL);
        host.clickButton("I challenge you!");
        host.tick();
        assertFalse(boss.isReady());
        assertTrue(talk(boss) instanceof LilacBossDialogueScreen, "the talk had ended");
        // The challenge option is still there in a new talk without a second offer.
        assertTrue(host.renderScreen().contains("› I challenge you!"), "the lilac is remembered");
    }

    @Test
    void untilReadyOnlyDamageBypassingInvulnerabilityHurtsAndTheFightStartsAtFullHealth() {
        Hosts.fighter(host, 40);
        HuayueBossEntity boss = boss(2.5);
        host.attack(boss);
        assertEquals(600.0F, boss.m_21223_());
        assertFalse(boss.isFighting());
        boss.m_6074_();
        // m_6074_ on the unready boss takes 600 - 580 = 20 health.
        assertEquals(580.0F, boss.m_21223_(), "a kill gets through, capped at 20");

        boss.readyUp();
        host.attack(boss);
        assertTrue(boss.isFighting());
        // Health was 580 before readying and reads 600 after the first hit, so the fight starts at
        // full health.
        assertEquals(600.0F, boss.m_21223_());
    }

    @Test
    void aCreativePlayerCloseByGetsAReaction() {
        HuayueBossEntity boss = boss(0.5);
        // The boss stands at (0.5, 0, 4.5); with the player in survival its yaw stays at 0 after 5
        // ticks.
        boss.m_6021_(0.5, 0, 4.5);
        host.tick(5);
        assertEquals(0.0F, boss.m_146908_(), "no reaction to a survival player");

        // The player is made creative 8 blocks from the boss along x, then moved to 3 blocks away
        // before the ticks that follow.
        host.player.m_6021_(8.5, 0, 4.5);
        host.player.setGameMode(GameType.CREATIVE);
        host.tick();
        host.player.m_6021_(3.5, 0, 4.5);
        host.tick(7);
        // Twelve steps reach -90, so each step turns 90 / 12 = 7.5 degrees; one tick to see the
        // player plus 6 steps gives -45, and 6 more give -90.
        assertEquals(-45.0F, boss.m_146908_(), 0.01F, "seen, then turned 6 of 12 steps");
        host.tick(6);
        assertEquals(-90.0F, boss.m_146908_(), 0.01F, "facing the player");
        // Once the boss faces the player, the client's main controller plays one of the two
        // head-tilt animations.
        assertTrue(List.of("animation.lilac_boss.head_tilt_left", "animation.lilac_boss.head_tilt_right").contains(Hosts.animation(host, boss)));
    }
}
