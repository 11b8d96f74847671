/*
 * Checks a radar compass's needle through the host's "angle" item property. Before it is bound it
 * reads like a plain compass, and once bound it keeps turning while the radar has no target. When
 * the radar locks a zombie, the needle holds the angle a lodestone compass aimed at the zombie's
 * block gives.
 */
package com.taobao.liyu.radarguidance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.Optional;

import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class ClientEntrypointTest extends RadarHost {
    private float angle(ItemStack stack) {
        return host.itemProperty(stack, "angle");
    }

    @Test
    void theRadarCompassNeedlePointsAtTheCachedTargetAndSpinsWithoutOne() {
        placeRadar(RADAR);
        ItemStack radarCompass = new ItemStack(ModItems.RADAR_COMPASS.get());
        // An unbound radar compass must read the same as a vanilla compass.
        assertEquals(angle(new ItemStack(Items.COMPASS)), angle(radarCompass));

        radarCompass.set(DataComponents.CUSTOM_DATA, boundCompass().get(DataComponents.CUSTOM_DATA));
        float spinning = angle(radarCompass);
        // Five ticks with no target in range must move the needle, since a bound compass with
        // nothing to point at spins.
        host.tick(5);
        assertNotEquals(spinning, angle(radarCompass));

        Zombie zombie = host.spawnZombie(10, -60, 20);
        // Eleven ticks, one scan interval as RadarScanTest shows, let the radar lock the zombie
        // and the client receive it.
        host.tick(11);
        ItemStack lodestone = new ItemStack(Items.COMPASS);
        // A tracked lodestone compass at the zombie's block is the reference angle the radar
        // compass must match.
        lodestone.set(DataComponents.LODESTONE_TRACKER, new LodestoneTracker(Optional.of(GlobalPos.of(Level.OVERWORLD, zombie.blockPosition())), true));
        float towards = angle(lodestone);
        assertEquals(towards, angle(radarCompass));
        host.tick(5);
        // After five more ticks the needle still holds rather than spinning.
        assertEquals(towards, angle(radarCompass));
    }
}
