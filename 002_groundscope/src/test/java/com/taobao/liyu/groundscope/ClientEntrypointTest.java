package com.taobao.liyu.groundscope;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class ClientEntrypointTest extends ScopeHost {
	private float needle(ItemStack compass) {
		return host.itemProperty(compass, "angle");
	}

	@Test
	void theDesignatorCompassNeedlePointsAtItsTargetOrAtSpawnWhenUnbound() {
		// Dev stands 10 blocks north of spawn, facing south (yaw 0): spawn is straight ahead.
		dev.setPos(0.5, -60, -9.5);
		assertEquals(0.0F, needle(new ItemStack(ModItems.GROUND_DESIGNATOR_COMPASS.get())), 1.0E-4F);

		offhand(Items.COMPASS, 1);
		bind();
		designate(-90, 45);
		ItemStack bound = dev.getOffhandItem().transmuteCopy(ModItems.GROUND_DESIGNATOR_COMPASS.get(), 1);
		host.look(0, 0);
		// The target lies east; facing south, east is a quarter turn to the left.
		assertEquals(0.75F, needle(bound), 1.0E-3F);

		ScopeBindingData.updateCompassTarget(bound, UUID.randomUUID(), GlobalPos.of(Level.NETHER, new BlockPos(2, -61, -9)));
		float spinning = needle(bound);
		host.tick(1);
		assertNotEquals(spinning, needle(bound));
	}
}
