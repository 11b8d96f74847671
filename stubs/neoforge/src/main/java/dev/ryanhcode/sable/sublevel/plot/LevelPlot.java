// Stand-in for Sable's LevelPlot, written from radar_guidance_link's calls: a square of chunks of the
// level, far from the playing area, that holds one sub-level's blocks.
package dev.ryanhcode.sable.sublevel.plot;

import dev.ryanhcode.sable.sublevel.SubLevel;

public class LevelPlot {
    private final int minChunkX;
    private final int minChunkZ;
    private final int sizeInChunks;
    private SubLevel subLevel;

    public LevelPlot(int minChunkX, int minChunkZ, int sizeInChunks) {
        this.minChunkX = minChunkX;
        this.minChunkZ = minChunkZ;
        this.sizeInChunks = sizeInChunks;
    }

    public SubLevel getSubLevel() {
        return subLevel;
    }

    public void setSubLevel(SubLevel subLevel) {
        this.subLevel = subLevel;
    }

    public boolean containsChunk(int chunkX, int chunkZ) {
        return chunkX >= minChunkX && chunkX < minChunkX + sizeInChunks && chunkZ >= minChunkZ && chunkZ < minChunkZ + sizeInChunks;
    }

    /** The plot's first block (lowest x and z), at height 0. */
    public int minBlockX() {
        return minChunkX << 4;
    }

    public int minBlockZ() {
        return minChunkZ << 4;
    }
}
