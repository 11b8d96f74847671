// Stand-in for the Simulated mod's CompassNavigationTarget, written from the mods' mixins, which inject into
// getTarget: where a nav table steers for the compass it holds. A lodestone compass (see NavTableBlockEntity)
// sends it to the centre of its lodestone's block; any other stack gives no target (null).
package dev.simulated_team.simulated.content.navigation_targets;

import dev.simulated_team.simulated.content.blocks.nav_table.NavTableBlockEntity;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class CompassNavigationTarget {
    public Vec3 getTarget(NavTableBlockEntity navTable, ItemStack stack) {
        if (!NavTableBlockEntity.isLodestoneCompass(stack)) {
            return null;
        }
        return stack.get(DataComponents.LODESTONE_TRACKER).target().map(lodestone -> Vec3.atCenterOf(lodestone.pos())).orElse(null);
    }
}
