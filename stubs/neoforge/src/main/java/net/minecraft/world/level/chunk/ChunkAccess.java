// Stand-in for Minecraft's ChunkAccess, written from the mods' calls: a chunk of a level, at its
// position.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

public abstract class ChunkAccess {
    private final ChunkPos pos;

    protected ChunkAccess(ChunkPos pos) {
        this.pos = pos;
    }

    @Override
    public String toString() {
        return "chunk " + pos;
    }
}
