// Stand-in for Minecraft's axis-aligned box, written from the lilac_boss calls.
package net.minecraft.world.phys;

public class AABB {
    public final double minX, f_82289_, minZ, maxX, f_82292_, maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        minX = Math.min(x1, x2); f_82289_ = Math.min(y1, y2); minZ = Math.min(z1, z2);
        maxX = Math.max(x1, x2); f_82292_ = Math.max(y1, y2); maxZ = Math.max(z1, z2);
    }
    public AABB(Vec3 a, Vec3 b) { this(a.f_82479_, a.f_82480_, a.f_82481_, b.f_82479_, b.f_82480_, b.f_82481_); }
    public AABB m_82377_(double x, double y, double z) { return new AABB(minX - x, f_82289_ - y, minZ - z, maxX + x, f_82292_ + y, maxZ + z); }
    public AABB m_82400_(double d) { return m_82377_(d, d, d); }
    public AABB m_82386_(double x, double y, double z) { return new AABB(minX + x, f_82289_ + y, minZ + z, maxX + x, f_82292_ + y, maxZ + z); }
    public AABB m_82383_(Vec3 v) { return m_82386_(v.f_82479_, v.f_82480_, v.f_82481_); }
    public Vec3 m_82399_() { return new Vec3((minX + maxX) / 2, (f_82289_ + f_82292_) / 2, (minZ + maxZ) / 2); }
    public boolean m_82390_(Vec3 v) {
        return v.f_82479_ >= minX && v.f_82479_ < maxX && v.f_82480_ >= f_82289_ && v.f_82480_ < f_82292_ && v.f_82481_ >= minZ && v.f_82481_ < maxZ;
    }
    public boolean intersects(AABB o) {
        return minX < o.maxX && maxX > o.minX && f_82289_ < o.f_82292_ && f_82292_ > o.f_82289_ && minZ < o.maxZ && maxZ > o.minZ;
    }
    @Override public String toString() { return "AABB[" + minX + ", " + f_82289_ + ", " + minZ + " -> " + maxX + ", " + f_82292_ + ", " + maxZ + "]"; }
}
