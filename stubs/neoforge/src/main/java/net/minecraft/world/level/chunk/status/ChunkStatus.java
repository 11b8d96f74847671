// Stand-in for Minecraft's ChunkStatus, written from the mods' calls: how far a chunk is generated;
// FULL is a chunk ready to play in (the stand-in's chunks are all FULL once loaded).
package net.minecraft.world.level.chunk.status;

public class ChunkStatus {
    public static final ChunkStatus FULL = new ChunkStatus("full");

    private final String name;

    private ChunkStatus(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
