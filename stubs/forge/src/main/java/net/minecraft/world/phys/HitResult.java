// Stand-in for a ray hit, written from the lilac_boss calls: where and what kind.
package net.minecraft.world.phys;

public abstract class HitResult {
    protected final Vec3 location;

    protected HitResult(Vec3 location) { this.location = location; }
    public Vec3 m_82450_() { return location; }
    public abstract Type m_6662_();

    public enum Type { MISS, BLOCK, ENTITY }
}
