// Stand-in for Minecraft's CompassItem, written from the mods' calls: the compass. Where a compass with
// no other target points is the world spawn, which lies in the overworld; in other dimensions there is
// none (null), and the needle spins.
package net.minecraft.world.item;

import net.minecraft.core.GlobalPos;
import net.minecraft.world.level.Level;

public class CompassItem extends Item {
    public CompassItem(Item.Properties properties) {
        super(properties);
    }

    public static GlobalPos getSpawnPosition(Level level) {
        return level.dimension() == Level.OVERWORLD ? GlobalPos.of(level.dimension(), level.getSharedSpawnPos()) : null;
    }
}
