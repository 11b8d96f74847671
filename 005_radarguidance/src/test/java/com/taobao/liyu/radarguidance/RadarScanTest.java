/*
 * Exercises the radar's scan on a placed radar. It covers the eleven-tick scan, keeping a lock by
 * key, which players and Sable structures count as targets, how a structure's position and box
 * come from its pose, the cap on kept targets, and what survives a save and reload. Each test
 * reads the lock through currentTarget and compares keys of the form "entity:", "player:" or
 * "structure:" followed by an id.
 */
package com.taobao.liyu.radarguidance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taobao.liyu.host.neoforge.NeoForgeHost;

import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class RadarScanTest extends RadarHost {
    /**
     * An empty string stands for no lock, so keys compare with assertEquals in both cases.
     */
    private static String key(TargetRadarBlockEntity radar) {
        return radar.currentTarget().map(RadarTarget::key).orElse("");
    }

    @Test
    void aPlacedRadarScansEveryElevenTicksAndKeepsItsLockByKey() {
        TargetRadarBlockEntity radar = placeRadar(RADAR);
        host.tick(1);
        Zombie far = host.spawnZombie(30, -60, 0);
        host.spawnZombie(3000, -60, 0);
        // One tick after placement plus ten more still shows no lock; the eleventh tick after the
        // first one brings the scan.
        host.tick(10);
        assertEquals(Optional.empty(), radar.currentTarget());
        host.tick(1);
        // The zombie 27 blocks away is locked, while the one at x 3000 is never chosen.
        assertEquals("entity:" + far.getUUID(), key(radar));

        host.spawnZombie(8, -60, 0);
        // Twenty-two ticks cover two more scans, yet the lock stays on the farther zombie because
        // it is kept by key rather than moved to the nearer one at 8.
        host.tick(22);
        assertEquals("entity:" + far.getUUID(), key(radar));
    }

    @Test
    void playersAreFoundUnlessSpectatingAndStructuresUnlessJoinedToTheRadarsOwn() {
        TargetRadarBlockEntity radar = placeRadar(RADAR);
        alex.setPos(40.5, -60, 0.5);
        // Dev spectates, so Alex at 40.5 is the only player the radar may lock.
        dev.spectator = true;
        radar.setMode(RadarTargetMode.PLAYER);
        // The key is read without a tick, so setMode must rescan at once.
        assertEquals("player:" + alex.getUUID(), key(radar));

        ServerSubLevelContainer subLevels = host.subLevels();
        ServerSubLevel ship = subLevels.create("Ship", 0, -40, 0, 5, 3, 9);
        // Barge is connected to Ship, and Dock stands alone 100 blocks east.
        subLevels.create("Barge", 10, -40, 0, 5, 3, 9).connect(ship);
        ServerSubLevel dock = subLevels.create("Dock", 100, -40, 0, 5, 3, 9);
        // in the middle of the ship's blocks, which its pose puts at 0 -40 0
        TargetRadarBlockEntity onShip = placeRadar(new BlockPos((ServerSubLevelContainer.PLOTS_START_CHUNK << 4) + 2, 1, 4));
        onShip.setMode(RadarTargetMode.STRUCTURE);
        onShip.cycleTarget(dev);
        // The distance runs from the ship's pose at 0 -40 0 to Dock at 100 -40 0, which is 100.
        assertEquals("Structure target: Dock, 100 blocks away at 100 -40 0", String.join("\n", host.messages(dev)));
        subLevels.remove(dock);
        onShip.cycleTarget(dev);
        // With Dock gone, Ship and the connected Barge both count as the radar's own, so no
        // structure is left to lock.
        assertEquals("No structure target (structures: 2, own: 2, in range: 0, out of range: 0, invalid: 0).", String.join("\n", host.messages(dev)));
    }

    @Test
    void aSableStructureIsLockedWhereItsPoseStands() {
        TargetRadarBlockEntity radar = placeRadar(RADAR);
        ServerSubLevel ship = host.subLevels().create("Ship", 40, -50, 10, 5, 3, 9);
        radar.setMode(RadarTargetMode.STRUCTURE);
        RadarTarget target = radar.currentTarget().orElseThrow();
        assertEquals("structure:" + ship.getUniqueId(), target.key());
        assertEquals("Ship", target.name());
        assertEquals(new BlockPos(40, -50, 10), target.pos());
        // The box is centred on the pose and grown by 0.25. For x, 40 ± (5/2 + 0.25) gives 37.25
        // to 42.75; y gives -50 ± 1.75, and z gives 10 ± 4.75.
        assertEquals(new AABB(37.25, -51.75, 5.25, 42.75, -48.25, 14.75).toString(), target.box().toString());

        ship.logicalPose().setPosition(40, -50, -30);
        host.tick(2);
        // Two ticks after the pose moves, the locked target's position follows it.
        assertEquals(new BlockPos(40, -50, -30), radar.currentTarget().orElseThrow().pos());
    }

    @Test
    void onlyTheNearest256AreKept() {
        TargetRadarBlockEntity radar = placeRadar(RADAR);
        for (int i = 0; i < 257; i++) {
            // This spawns 257 zombies at x 5 to 261, so the farthest lies beyond a cap of 256.
            host.spawnZombie(5 + i, -60, 0);
        }
        host.tick(1);
        String nearest = key(radar);
        for (int i = 0; i < 256; i++) {
            radar.cycleTarget(dev);
        }
        // Cycling 256 times returns to the nearest only if exactly 256 targets are kept. With all
        // 257 kept, the lock would end on the farthest.
        assertEquals(nearest, key(radar));
    }

    @Test
    void idModeLockAndSlotSurviveARestart() {
        TargetRadarBlockEntity radar = placeRadar(RADAR);
        alex.setPos(40.5, -60, 0.5);
        radar.setMode(RadarTargetMode.PLAYER);
        radar.cycleTarget(dev);
        ItemStack compass = putInSlot(new ItemStack(Items.COMPASS));
        host.save();

        // The second host reopens the saved world folder, so the radar is read back from disk.
        RadarHost again = new RadarHost(new NeoForgeHost(host.server.getWorldFolder(), "Dev", "Alex"));
        again.alex.setPos(40.5, -60, 0.5);
        TargetRadarBlockEntity loaded = (TargetRadarBlockEntity) again.dev.level().getBlockEntity(RADAR);
        assertEquals(radar.radarId(), loaded.radarId());
        assertEquals(RadarTargetMode.PLAYER, loaded.mode());
        // its fallback follows Alex, who stood at spawn while the game loaded
        compass.set(DataComponents.LODESTONE_TRACKER, new LodestoneTracker(Optional.of(GlobalPos.of(Level.OVERWORLD, new BlockPos(0, -60, 0))), false));
        assertTrue(ItemStack.matches(compass, loaded.getItem(TargetRadarBlockEntity.SLOT_COMPASS)));
        again.host.tick(1);
        // One tick after loading, the radar locks Alex again by key.
        assertEquals("player:" + again.alex.getUUID(), key(loaded));
        // The runtime registry maps the saved id to the loaded block entity.
        assertSame(loaded, RadarRuntimeRegistry.find(radar.radarId()).orElseThrow());
    }
}
