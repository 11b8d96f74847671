// Stand-in for Minecraft's immutable 3D vector (x, y, z), written from the lilac_boss calls.
package net.minecraft.world.phys;

import net.minecraft.core.Vec3i;

public class Vec3 {
    public static final Vec3 f_82478_ = new Vec3(0, 0, 0);
    public final double f_82479_, f_82480_, f_82481_;

    public Vec3(double x, double y, double z) { f_82479_ = x; f_82480_ = y; f_82481_ = z; }
    public Vec3(org.joml.Vector3f v) { this(v.x, v.y, v.z); }

    public static Vec3 m_82539_(Vec3i p) { return new Vec3(p.m_123341_() + 0.5, p.m_123342_() + 0.5, p.m_123343_() + 0.5); }
    public static Vec3 m_82498_(float xRot, float yRot) {
        double p = Math.toRadians(xRot), y = Math.toRadians(yRot);
        return new Vec3(-Math.sin(y) * Math.cos(p), -Math.sin(p), Math.cos(y) * Math.cos(p));
    }
    public Vec3 m_82520_(double x, double y, double z) { return new Vec3(f_82479_ + x, f_82480_ + y, f_82481_ + z); }
    public Vec3 m_82549_(Vec3 o) { return m_82520_(o.f_82479_, o.f_82480_, o.f_82481_); }
    public Vec3 m_82546_(Vec3 o) { return m_82520_(-o.f_82479_, -o.f_82480_, -o.f_82481_); }
    public Vec3 m_82505_(Vec3 o) { return o.m_82546_(this); }
    public Vec3 m_82490_(double s) { return new Vec3(f_82479_ * s, f_82480_ * s, f_82481_ * s); }
    public Vec3 multiply(double x, double y, double z) { return new Vec3(f_82479_ * x, f_82480_ * y, f_82481_ * z); }
    public double m_82526_(Vec3 o) { return f_82479_ * o.f_82479_ + f_82480_ * o.f_82480_ + f_82481_ * o.f_82481_; }
    public double m_82556_() { return m_82526_(this); }
    public double m_82553_() { return Math.sqrt(m_82556_()); }
    public double m_165925_() { return f_82479_ * f_82479_ + f_82481_ * f_82481_; }
    public double m_165924_() { return Math.sqrt(m_165925_()); }
    public double m_82557_(Vec3 o) { return m_82546_(o).m_82556_(); }
    public double m_82554_(Vec3 o) { return Math.sqrt(m_82557_(o)); }
    public Vec3 m_82541_() { double l = m_82553_(); return l < 1.0E-4 ? f_82478_ : m_82490_(1 / l); }
    public Vec3 m_82524_(float a) {
        double c = Math.cos(a), s = Math.sin(a);
        return new Vec3(f_82479_ * c + f_82481_ * s, f_82480_, f_82481_ * c - f_82479_ * s);
    }
    public Vec3 m_82535_(float a) {
        double c = Math.cos(a), s = Math.sin(a);
        return new Vec3(f_82479_ * c + f_82480_ * s, f_82480_ * c - f_82479_ * s, f_82481_);
    }
    /**
     * Compares with ==, so 0.0 and -0.0 count as equal and a NaN component never matches, whereas
     * Minecraft compares with Double.compare, where the reverse holds.
     */
    @Override public boolean equals(Object o) { return o instanceof Vec3 v && v.f_82479_ == f_82479_ && v.f_82480_ == f_82480_ && v.f_82481_ == f_82481_; }
    @Override public int hashCode() { return Double.hashCode(f_82479_) * 31 * 31 + Double.hashCode(f_82480_) * 31 + Double.hashCode(f_82481_); }
    @Override public String toString() { return "(" + f_82479_ + ", " + f_82480_ + ", " + f_82481_ + ")"; }
}
