// Stand-in for Minecraft's math helpers, written from the lilac_boss calls (angles in degrees unless named).
package net.minecraft.util;

public class Mth {
    /**
     * Sine and cosine come from Math.sin and Math.cos. The game's Mth reads them from a lookup
     * table, so results can differ slightly.
     */
    public static float m_14031_(float a) { return (float) Math.sin(a); }
    public static float m_14089_(float a) { return (float) Math.cos(a); }
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }
    public static int m_14107_(double d) { return (int) Math.floor(d); }
    public static int m_14165_(double d) { return (int) Math.ceil(d); }
    public static int m_14167_(float f) { return (int) Math.ceil(f); }
    public static int m_14045_(int v, int lo, int hi) { return Math.min(Math.max(v, lo), hi); }
    public static float m_14036_(float v, float lo, float hi) { return Math.min(Math.max(v, lo), hi); }
    public static double m_14008_(double v, double lo, double hi) { return Math.min(Math.max(v, lo), hi); }
    public static float m_14179_(float t, float a, float b) { return a + t * (b - a); }
    public static double m_14139_(double t, double a, double b) { return a + t * (b - a); }
    public static double m_144952_(double d) { return d * d; }
    public static float m_14177_(float deg) {
        float d = deg % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }
    public static float m_14189_(float t, float a, float b) { return a + t * m_14177_(b - a); }
    public static float m_14148_(float from, float to, float max) { return from + m_14036_(m_14177_(to - from), -max, max); }
}
