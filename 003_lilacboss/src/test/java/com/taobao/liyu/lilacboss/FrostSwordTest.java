/*
 * Drives the Frost Sword through the shared Forge host. An anvil adds Frost Snow from a book, and
 * using the sword primes it. The next hit on a mob that can be frozen then freezes that mob and
 * the one its sweep reaches, after which the sword cools down. The second test calls
 * FrostSwordRules directly, checks the immune cases through FrostFreezeTracker, and checks an
 * anvil merge that keeps a higher level already on the sword.
 */
package com.taobao.liyu.lilacboss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taobao.liyu.host.forge.ForgeHost;
import com.taobao.liyu.lilacboss.entity.OrchidSpriteEntity;
import com.taobao.liyu.lilacboss.init.ModEffects;
import com.taobao.liyu.lilacboss.init.ModEnchantments;
import com.taobao.liyu.lilacboss.init.ModEntities;
import com.taobao.liyu.lilacboss.init.ModItems;
import com.taobao.liyu.lilacboss.service.FrostSwordRules;
import com.taobao.liyu.lilacboss.util.FrostFreezeTracker;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The Frost Sword, primed by use, freezes the next mob it hits (and the sweep of that hit), longer with Frost Snow. */
class FrostSwordTest {
    @Test
    void primedHitFreezesTargetAndSweepForLongerWithFrostSnowThenCoolsDown() {
        // Hosts.start removes every entity but the player, so mobs left by the other test of this
        // class can't take the hit or the sweep.
        ForgeHost host = Hosts.start(FrostSwordTest.class);
        // Frost Snow III from a book, on the anvil
        host.level.m_7731_(new BlockPos(0, 0, 4), Blocks.f_50322_.m_49966_(), 3);
        host.useItemOn(new BlockPos(0, 0, 4), InteractionHand.MAIN_HAND);
        AnvilMenu anvil = host.anvil();
        anvil.place(0, new ItemStack(ModItems.FROST_SWORD.get()));
        anvil.place(1, ForgeHost.book(ModEnchantments.FROST_SNOW.get(), 3));
        // The player gets 5 levels only after the cost is read; taking the result at a cost of 3
        // leaves 5 - 3 = 2 levels, which is checked after the take.
        assertEquals(3, anvil.getCost());
        host.player.giveExperienceLevels(5);
        ItemStack sword = anvil.take();
        assertEquals(3, EnchantmentHelper.m_44843_(ModEnchantments.FROST_SNOW.get(), sword));
        assertEquals(2, host.player.f_36078_);

        host.hold(InteractionHand.MAIN_HAND, sword);
        Mob dragon = host.spawn(EntityType.ENDER_DRAGON, 0.5, 0, -30);
        OrchidSpriteEntity target = host.spawn(ModEntities.ORCHID_SPRITE.get(), 2, 0, 0.5);
        OrchidSpriteEntity beside = host.spawn(ModEntities.ORCHID_SPRITE.get(), 2, 0, 1.8);
        host.useItem(InteractionHand.MAIN_HAND);
        assertTrue(host.messages().contains("The Frost Sword is primed"), host.messages().toString());
        host.tick(5);
        // The dragon is hit first on purpose: the later hit on the target still freezes, so
        // hitting an immune mob neither freezes it nor spends the priming.
        host.attack(dragon);
        assertNull(dragon.m_21124_(ModEffects.FROST_FREEZE.get()), "the ender dragon is immune");
        host.tick(5);
        // the sprites stroll: both are put back, the one beside within the sweep's reach of the target
        target.m_6021_(2, 0, 0.5);
        // The target is given motion of (0.3, 0, 0) here so the check after the hit can show the
        // freeze zeroing it.
        target.m_20334_(0.3, 0, 0);
        beside.m_6021_(2, 0, 1.5);
        host.attack(target);
        // Frost Snow III gives 260 ticks, against the 200 that freezeTicksForFrostSnowLevel
        // returns for level -1 in the next test; the duration is read straight after the hit,
        // before any tick counts it down.
        assertEquals(260, target.m_21124_(ModEffects.FROST_FREEZE.get()).m_19557_());
        assertEquals(260, beside.m_21124_(ModEffects.FROST_FREEZE.get()).m_19557_(), "the sweep of that hit freezes too");
        assertTrue(target.m_21525_() && target.m_20184_().equals(Vec3.f_82478_));
        // Once the primed hit has landed, the sword can't be primed again until its cooldown ends,
        // so use returns FAIL.
        assertEquals(InteractionResult.FAIL, host.useItem(InteractionHand.MAIN_HAND), "cooling down");

        assertFalse(target.m_7327_(host.player), "a frozen mob's attack is cancelled");
        assertEquals(20.0F, host.player.m_21223_());
        // 262 ticks outlast the 260-tick freeze, so by now the effect has run out on the target.
        host.tick(262);
        assertNull(target.m_21124_(ModEffects.FROST_FREEZE.get()));
        assertFalse(target.m_21525_(), "its own AI comes back");
    }

    @Test
    void frostSnowRulesAndImmunity() {
        ForgeHost host = Hosts.start(FrostSwordTest.class);
        var frostSnow = ModEnchantments.FROST_SNOW.get();
        assertTrue(frostSnow.m_6081_(new ItemStack(ModItems.FROST_SWORD.get())));
        assertFalse(frostSnow.m_6081_(new ItemStack(ModItems.FLOWER_BLADE.get())));
        // A negative level is accepted and gives 200 ticks, 60 fewer than level three gives in the
        // test above.
        assertEquals(200, FrostSwordRules.freezeTicksForFrostSnowLevel(-1));
        assertTrue(FrostSwordRules.shouldFreezeFromHit(true, false, true), "a sweep of the trigger tick ignores the cooldown");
        // Swapping the first two flags of the call above turns the answer to false.
        assertFalse(FrostSwordRules.shouldFreezeFromHit(false, true, true));

        // the frost_freeze_immune tag, and players, are never frozen
        Mob orchid = host.spawn(ModEntities.STINGING_ORCHID.get(), 10, 0, 10);
        FrostFreezeTracker.freeze(orchid, 100);
        FrostFreezeTracker.freeze(host.player, 100);
        assertNull(orchid.m_21124_(ModEffects.FROST_FREEZE.get()));
        assertNull(host.player.m_21124_(ModEffects.FROST_FREEZE.get()));

        // a sword already holding more Frost Snow keeps it; the book is still used up
        ItemStack strong = new ItemStack(ModItems.FROST_SWORD.get());
        // The sword is set straight to Frost Snow 4, one above what the level-three book gave in
        // the first test, so a level-2 book can't raise it.
        EnchantmentHelper.m_44865_(java.util.Map.of(frostSnow, 4), strong);
        host.level.m_7731_(new BlockPos(3, 0, 4), Blocks.f_50322_.m_49966_(), 3);
        host.useItemOn(new BlockPos(3, 0, 4), InteractionHand.MAIN_HAND);
        host.anvil().place(0, strong);
        host.anvil().place(1, ForgeHost.book(frostSnow, 2));
        assertEquals(4, EnchantmentHelper.m_44843_(frostSnow, host.anvil().result()));
        // The cost equals the book's level here, as it did in the first test, where a level-3 book
        // cost 3.
        assertEquals(2, host.anvil().getCost());
    }
}
