/*
 * Checks the server's periodic update of a tracked player's position. It counts the packets on the
 * client's connection and reads PlayerCompassTargetCache's fresh target for Alex at the client's
 * game time. An update is sent on every fifth tick, and a cached target lapses 40 ticks after it
 * stops being sent.
 */
package com.taobao.liyu.coordcompass;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.taobao.liyu.coordcompass.client.PlayerCompassTargetCache;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class PlayerCompassTrackerTest extends CompassHost {
    private Optional<GlobalPos> cachedTarget() {
        return PlayerCompassTargetCache.getFreshTarget(alex.getUUID(), host.minecraft.level.getGameTime());
    }

    @Test
    void everyFifthTickTheClientLearnsWhereTheTrackedPlayerIs() {
        ItemStack compass = compassInHand();
        run("coordcompass player Alex");
        // A second compass tracking Alex still yields one packet per update, not one per compass.
        dev.getInventory().offhand.set(0, compass.copy());
        alex.setPos(100.5, -60, 50.5);

        // Four ticks send nothing; the fifth tick sends one.
        host.tick(4);
        assertEquals(0, host.minecraft.player.connection.received.size());
        host.tick(1);
        assertEquals(1, host.minecraft.player.connection.received.size());
        assertEquals(Optional.of(GlobalPos.of(Level.OVERWORLD, new BlockPos(100, -60, 50))), cachedTarget());

        // Once Alex has left, the next update empties the cached target.
        host.leave(alex);
        host.tick(5);
        assertEquals(Optional.empty(), cachedTarget());
    }

    @Test
    void aTargetNoLongerSentExpiresAfterFortyTicks() {
        ItemStack compass = compassInHand();
        run("coordcompass player Alex");
        host.tick(5);
        // A count of zero removes the only tracking compass, so no further updates come. The
        // cached target stays fresh for 40 ticks and is gone on the 41st.
        compass.setCount(0);

        host.tick(40);
        assertEquals(Optional.of(GlobalPos.of(Level.OVERWORLD, alex.blockPosition())), cachedTarget());
        host.tick(1);
        assertEquals(Optional.empty(), cachedTarget());
    }
}
