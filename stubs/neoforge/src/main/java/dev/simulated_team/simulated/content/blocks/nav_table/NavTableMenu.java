// Stand-in for the Simulated mod's NavTableMenu, written from the mods' mixins: the nav table's menu, whose
// compass slot (the anonymous class NavTableMenu$1, which the mixins target) takes lodestone compasses only.
package dev.simulated_team.simulated.content.blocks.nav_table;

import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class NavTableMenu {
    public final Slot compassSlot;

    public NavTableMenu(NavTableBlockEntity navTable) {
        compassSlot = new Slot(navTable, 0, 80, 35) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return NavTableBlockEntity.isLodestoneCompass(stack);
            }
        };
    }
}
