// Stand-in for a coloured dust particle, written from the lilac_boss calls.
package net.minecraft.core.particles;

import net.minecraft.network.FriendlyByteBuf;
import org.joml.Vector3f;

/**
 * The scale is kept as given here; Minecraft clamps it between 0.01 and 4.
 */
public class DustParticleOptions implements ParticleOptions {
    private final Vector3f color;
    private final float scale;

    public DustParticleOptions(Vector3f color, float scale) { this.color = color; this.scale = scale; }
    public Vector3f m_252837_() { return color; }
    public float getScale() { return scale; }
    public ParticleType<?> m_6012_() { return ParticleTypes.DUST; }
    public void m_7711_(FriendlyByteBuf b) { b.writeFloat(color.x); b.writeFloat(color.y); b.writeFloat(color.z); b.writeFloat(scale); }
    public String m_5942_() { return "minecraft:dust " + color.x + " " + color.y + " " + color.z + " " + scale; }
}
