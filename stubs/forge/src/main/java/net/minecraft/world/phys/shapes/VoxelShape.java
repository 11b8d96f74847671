// Stand-in for a block's shape, written from the lilac_boss calls: a full block or empty.
package net.minecraft.world.phys.shapes;

public record VoxelShape(boolean empty) {
    public boolean m_83281_() { return empty; }
}
