// Stand-in for Minecraft's HitResult, written from the mods' calls: what a ray hit, if anything.
package net.minecraft.world.phys;

public abstract class HitResult {
    public abstract Type getType();

    public enum Type {
        MISS,
        BLOCK
    }
}
