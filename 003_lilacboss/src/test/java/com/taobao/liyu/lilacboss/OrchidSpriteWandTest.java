/*
 * Uses the Orchid Sprite Wand from the host player and follows the baby sprites it summons. A use
 * while looking at the sky summons nothing. Once the player looks down there are seven CONSUME
 * uses, and then a FAIL when only one use would be left. After that the test checks the sprites'
 * owner, that they follow the player, that they fight what the player hit, and that they are
 * removed. sprites scans the whole level each time it is called, so every check sees the current
 * set.
 */
package com.taobao.liyu.lilacboss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taobao.liyu.host.forge.ForgeHost;
import com.taobao.liyu.lilacboss.entity.BabyOrchidSpriteEntity;
import com.taobao.liyu.lilacboss.entity.OrchidSpriteEntity;
import com.taobao.liyu.lilacboss.init.ModEntities;
import com.taobao.liyu.lilacboss.init.ModItems;

import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** The Orchid Sprite Wand, used on the ground, summons tamed baby sprites that follow, fight and fade. */
class OrchidSpriteWandTest {
    private static List<BabyOrchidSpriteEntity> sprites(ForgeHost host) {
        return host.level.allEntities().stream().filter(e -> e instanceof BabyOrchidSpriteEntity).map(e -> (BabyOrchidSpriteEntity) e).toList();
    }

    @Test
    void summonsTamedSpritesUntilOneUseIsLeftAndTheyFollowFightAndVanish() {
        ForgeHost host = Hosts.start(OrchidSpriteWandTest.class);
        host.hold(InteractionHand.MAIN_HAND, new ItemStack(ModItems.ORCHID_SPRITE_WAND.get()));
        host.useItem(InteractionHand.MAIN_HAND);
        assertEquals(0, sprites(host).size(), "looking at the sky: nothing");
        host.look(60, 0);
        // Each summon adds one point of damage to the wand. After seven uses the damage is 7, and
        // the eighth use is refused with one use left.
        for (int i = 0; i < 7; i++) assertEquals(InteractionResult.CONSUME, host.useItem(InteractionHand.MAIN_HAND));
        assertEquals(7, host.held(InteractionHand.MAIN_HAND).m_41773_());
        assertEquals(InteractionResult.FAIL, host.useItem(InteractionHand.MAIN_HAND), "one use left: refused");
        assertEquals(7, sprites(host).size());
        BabyOrchidSpriteEntity sprite = sprites(host).get(0);
        // The first sprite found is tamed and owned by the player.
        assertTrue(sprite.m_21824_() && sprite.m_269323_() == host.player);
        assertEquals(1.38, sprite.m_20189_(), 0.01);

        // The player jumps to x 20.5; after 100 ticks every sprite must be past x 10.
        host.player.m_6021_(20.5, 0, 0.5);
        host.tick(100);
        assertTrue(sprites(host).stream().allMatch(s -> s.m_20185_() > 10), "they follow the owner");

        OrchidSpriteEntity foe = host.spawn(ModEntities.ORCHID_SPRITE.get(), 24, 0, 0.5);
        foe.m_21557_(true);
        // The player's hit makes foe the sprites' target, so within 40 ticks its last attacker is
        // a baby sprite and its health is at most 12.
        host.attack(foe);
        host.tick(40);
        assertTrue(foe.m_21188_() instanceof BabyOrchidSpriteEntity && foe.m_21223_() <= 12, "they fight what the owner hit");

        // The 1120 ticks come on top of the 100 + 40 already run, about 1260 ticks after
        // summoning, and by then every sprite is gone.
        host.tick(1120);
        assertEquals(0, sprites(host).size(), "gone after their lifetime");
    }
}
