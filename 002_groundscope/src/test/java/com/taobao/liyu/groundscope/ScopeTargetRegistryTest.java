/*
 * Two hosts are started in turn on one temporary world directory to check that ScopeTargetRegistry
 * keeps only what was saved.
 */
package com.taobao.liyu.groundscope;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.taobao.liyu.host.neoforge.NeoForgeHost;

import java.nio.file.Path;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScopeTargetRegistryTest {
	@TempDir
	Path world;

	@Test
	void theTargetSavedWithTheWorldIsTheOneAfterARestart() {
		// The host is built on the temporary directory, so its world is stored on disk.
		ScopeHost game = new ScopeHost(new NeoForgeHost(world, "Dev"));
		game.offhand(Items.COMPASS, 1);
		game.bind();
		UUID id = game.id();
		// Looking straight down from spawn designates 0 -61 0, and that target is then saved.
		game.designate(0, 90);
		game.host.save();
		// Designated after the save, then the game ends without saving: the restart knows only the saved target.
		game.designate(0, 45);

		// A new host on the same directory loads the saved world.
		NeoForgeHost restarted = new NeoForgeHost(world, "Dev");
		assertEquals(Optional.of(GlobalPos.of(Level.OVERWORLD, new BlockPos(0, -61, 0))), ScopeTargetRegistry.get(restarted.server.overworld(), id));
	}
}
