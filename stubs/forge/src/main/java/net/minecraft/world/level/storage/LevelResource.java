// Stand-in for a folder in the world's save, written from the lilac_boss calls: f_78182_ is the world folder itself.
package net.minecraft.world.level.storage;

public record LevelResource(String path) {
    public static final LevelResource f_78182_ = new LevelResource(".");
}
