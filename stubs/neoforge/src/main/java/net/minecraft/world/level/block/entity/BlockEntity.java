// Stand-in for Minecraft's BlockEntity, written from the mods' calls: the data of a block in a level
// (coordinate_compass's nav-table mixin reads the level it stands in).
package net.minecraft.world.level.block.entity;

import net.minecraft.world.level.Level;

public abstract class BlockEntity {
    protected Level level;

    public Level getLevel() {
        return level;
    }
}
