// Stand-in for a Minecraft client particle, written from the lilac_boss calls: level, previous and current
// position, motion, gravity, age and lifetime; ticking moves it and ends it at its lifetime; nothing is drawn.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

public abstract class Particle {
    protected final ClientLevel f_107208_;
    protected double f_107209_, f_107210_, f_107211_, f_107212_, f_107213_, f_107214_, f_107215_, f_107216_, f_107217_;
    protected boolean f_107220_;
    protected final RandomSource f_107223_ = RandomSource.m_216327_();
    protected int f_107224_, f_107225_;
    protected float f_107226_;

    protected Particle(ClientLevel level, double x, double y, double z) {
        f_107208_ = level;
        f_107209_ = f_107212_ = x; f_107210_ = f_107213_ = y; f_107211_ = f_107214_ = z;
        f_107225_ = (int) (4.0F / (f_107223_.m_188501_() * 0.9F + 0.1F));
    }

    public boolean isAlive() { return !f_107220_; }
    public void remove() { f_107220_ = true; }
    public void m_5989_() {
        f_107209_ = f_107212_; f_107210_ = f_107213_; f_107211_ = f_107214_;
        if (f_107224_++ >= f_107225_) { remove(); return; }
        f_107216_ -= 0.04 * f_107226_;
        f_107212_ += f_107215_; f_107213_ += f_107216_; f_107214_ += f_107217_;
    }
    public abstract void m_5744_(VertexConsumer consumer, Camera camera, float partialTick);
    public abstract ParticleRenderType m_7556_();
}
