/*
 * Checks the Huayue Blade's guard and its aura. Use starts a guard of 100 ticks, during which
 * attacks on the holder fail and lost health comes back, and a cooldown follows. A charged left
 * click at empty air then fires one aura that hits the sprite standing ahead. auras counts the
 * aura entities in the level after each step.
 */
package com.taobao.liyu.lilacboss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taobao.liyu.host.forge.ForgeHost;
import com.taobao.liyu.lilacboss.entity.BladeAuraEntity;
import com.taobao.liyu.lilacboss.entity.OrchidSpriteEntity;
import com.taobao.liyu.lilacboss.init.ModEntities;
import com.taobao.liyu.lilacboss.init.ModItems;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** The Huayue Blade guards (attacks cancelled, lost health restored, no slow-down) and a full-strength left click fires a blade aura. */
class HuayueBladeTest {
    /**
     * Counts every BladeAuraEntity in the level; an aura that has flown its range is no longer
     * counted.
     */
    private static long auras(ForgeHost host) {
        return host.level.allEntities().stream().filter(e -> e instanceof BladeAuraEntity).count();
    }

    @Test
    void guardBlocksAndRestoresThenCoolsDownAndLeftClickFiresAnAura() {
        ForgeHost host = Hosts.start(HuayueBladeTest.class);
        OrchidSpriteEntity sprite = host.spawn(ModEntities.ORCHID_SPRITE.get(), 0.5, 0, 4.5);
        sprite.m_21557_(true);
        host.hold(InteractionHand.MAIN_HAND, new ItemStack(ModItems.HUAYUE_BLADE.get()));
        host.localPlayer.input.f_108568_ = true;   // walking forward
        host.useItem(InteractionHand.MAIN_HAND);
        host.tick();
        // With forward held, this input value reads 5.0 while guarding; once the guard has ended
        // it reads 1.0.
        assertEquals(5.0F, host.localPlayer.input.f_108567_, "guarding does not slow the walk down");

        assertFalse(host.player.m_6469_(sprite.m_269291_().m_269333_(sprite), 5), "attacks on the holder are cancelled");
        // Health is lowered to 12 by hand, and one tick later it is back at 20.
        host.player.m_21153_(12);
        host.tick();
        assertEquals(20.0F, host.player.m_21223_(), "lost health comes back");
        // These 5 points of damage land and leave 15, which the next tick doesn't restore, unlike
        // the drop to 12 above.
        assertTrue(host.player.m_6469_(host.level.damageSources().m_269264_(), 5), "damage that bypasses invulnerability gets through");
        host.tick();
        assertEquals(15.0F, host.player.m_21223_(), "and is not restored");

        host.tick(100);
        assertFalse(host.player.m_6117_(), "the guard lasts 100 ticks");
        assertEquals(InteractionResult.FAIL, host.useItem(InteractionHand.MAIN_HAND), "then cools down");
        host.tick();
        assertEquals(1.0F, host.localPlayer.input.f_108567_);

        host.tick(100);
        // The click made right after m_36334_ fires nothing; five ticks later a second click fires
        // exactly one aura.
        host.player.m_36334_();
        host.leftClickEmpty();   // attack not charged: nothing fires
        host.tick(2);
        assertEquals(0, auras(host));
        host.tick(5);
        host.leftClickEmpty();
        host.tick();
        assertEquals(1, auras(host));
        host.tick(10);
        // The sprite reads 5 after a single hit for 15, so it started at 20.
        assertEquals(5.0F, sprite.m_21223_(), "hit once for 15");
        assertTrue(sprite.m_20189_() > 5.0, "and knocked back along the flight");
        host.tick(10);
        // Twenty ticks after firing, the aura has left the level.
        assertEquals(0, auras(host), "gone after 30 blocks");
    }
}
