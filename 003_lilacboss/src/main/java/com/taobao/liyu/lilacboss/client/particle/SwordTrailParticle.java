/*
 * Client-only particle that moves along a circular orbit and draws a textured ribbon trailing
 * behind it. hostId picks the motion: -1 keeps the spawn position, -2 orbits the fixed spawn
 * point, and any other value orbits the entity with that id, shifted by its facing. Each m_5989_
 * call writes the position held before that call into a 64-slot ring buffer, then moves the
 * particle to its next orbit point and lowers trailA. m_5744_ reads the newest slots through
 * getTrailPosition and emits four linked quads, starting at the interpolated current position and
 * reaching back through the history. OrbFactory builds instances from SwordTrailParticleOptions.
 */
package com.taobao.liyu.lilacboss.client.particle;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.taobao.liyu.lilacboss.particle.SwordTrailParticleOptions;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

@OnlyIn(Dist.CLIENT)
public class SwordTrailParticle extends Particle {

    private static final ResourceLocation TRAIL_TEXTURE =
        new ResourceLocation("lilac_boss", "textures/particle/sword_trail.png");

    /**
     * Number of ribbon segments drawn; each segment blends two history slots, so four segments
     * reach back five of the 64 slots, and the texture's u range is split into quarters.
     */
    private static final int TRAIL_SAMPLES = 4;

    /**
     * -1 means no host and -2 means an orbit around the anchor; getHost passes any other value to
     * the level lookup, and getHostPosition uses the particle's own coordinates when that returns
     * null.
     */
    private final int hostId;
    private final float trailWidth;
    /**
     * Spawn point kept separately so the -2 orbit always circles the same centre, even after the
     * particle's own coordinates move.
     */
    private final double anchorX;
    private final double anchorY;
    private final double anchorZ;
    /**
     * Orbit offset before rotation: height is the vertical component, width the horizontal
     * distance swung around the vertical axis.
     */
    private final float width;
    private final float height;
    private final float initialYRot;
    /**
     * Degrees added to the orbit angle per unit of f_107224_; its sign is picked at construction,
     * so a particle may circle either way.
     */
    private final float rotateByAge;
    private final float trailR;
    private final float trailG;
    private final float trailB;

    /**
     * Holds 0.1 only until the first m_5989_ call, which replaces it with the fade value.
     */
    private float trailA = 0.1F;

    /**
     * The size must stay 64 because getTrailPosition wraps indices with & 63; a different length
     * breaks that mask.
     */
    private final Vec3[] trailPositions = new Vec3[64];
    /**
     * -1 marks an unfilled buffer; m_5744_ draws nothing while it holds that value.
     */
    private int trailPointer = -1;

    // ---- Trail offsets relative to the host's facing ----
    private static final double TRAIL_OFFSET_RIGHT = 0.00D;   // local right push
    private static final double TRAIL_OFFSET_UP = 0.00D;      // local up push
    private static final double TRAIL_OFFSET_FORWARD = 0.00D; // local forward push

    // Keep particle slightly in front of body
    private static final double TRAIL_OFFSET_GUARD = 0.20D;

    public SwordTrailParticle(ClientLevel world, double pX, double pY, double pZ,
        float pRed, float pGreen, float pBlue, float pWidth, float pHeight, int hostEntityId) {
        // Same as the full constructor with a default ribbon width of 0.5.
        this(world, pX, pY, pZ, pRed, pGreen, pBlue, pWidth, pHeight, hostEntityId, 0.5F);
    }

    public SwordTrailParticle(ClientLevel world, double pX, double pY, double pZ,
        float pRed, float pGreen, float pBlue, float pWidth, float pHeight, int hostEntityId, float trailWidth) {
        super(world, pX, pY, pZ);
        this.trailWidth = trailWidth;
        this.trailR = pRed;
        this.trailG = pGreen;
        this.trailB = pBlue;
        this.hostId = hostEntityId;

        this.width = pWidth;
        this.height = pHeight;

        this.f_107226_ = 0.0F;
        this.f_107225_ = 20 + this.f_107223_.m_188503_(20);

        this.initialYRot = this.f_107223_.m_188501_() * 360.0F;
        // The random boolean flips the sign, so rotateByAge is a positive magnitude times either
        // -1 or 1.
        this.rotateByAge = (10.0F + this.f_107223_.m_188501_() * 10.0F) * (this.f_107223_.m_188499_() ? -1.0F : 1.0F);

        // cache position for world-space anchored particles
        this.anchorX = pX;
        this.anchorY = pY;
        this.anchorZ = pZ;

        // With hostId -1 the spawn coordinates are kept as is. Otherwise both coordinate sets that
        // m_5744_ blends between get the same orbit point, so the first frame starts on the orbit,
        // and f_107215_ to f_107217_ are zeroed.
        if (this.hostId != -1) {
            // start on the orbit immediately
            Vec3 pos = this.getOrbitPosition();
            this.f_107209_ = pos.f_82479_;
            this.f_107210_ = pos.f_82480_;
            this.f_107211_ = pos.f_82481_;
            this.f_107212_ = pos.f_82479_;
            this.f_107213_ = pos.f_82480_;
            this.f_107214_ = pos.f_82481_;
            this.f_107215_ = 0.0F;
            this.f_107216_ = 0.0F;
            this.f_107217_ = 0.0F;
        }
    }

    private Entity getHost() {
        if (this.hostId == -1) return null;
        return this.f_107208_.m_6815_(this.hostId);
    }

    /**
     * If the host is missing, the particle's own coordinates serve as the centre; in the
     * constructor these are still the spawn point, so the particle starts at spawn plus the orbit
     * offset.
     */
    private Vec3 getHostPosition() {
        Entity e = this.getHost();
        return e != null ? e.m_20182_() : new Vec3(this.f_107212_, this.f_107213_, this.f_107214_);
    }

    private Vec3 getOrbitPosition() {
        // Anchored orbit: circles the cached spawn point and never looks up an entity.
        if (this.hostId == -2) {
            // The angle in degrees is initialYRot + rotateByAge * f_107224_; for example 90 + (-15
            // * 4) gives 30 degrees.
            Vec3 off = new Vec3(0.0D, this.height, this.width)
                .m_82524_((float) Math.toRadians(this.initialYRot + this.rotateByAge * (float) this.f_107224_));
            return new Vec3(this.anchorX, this.anchorY, this.anchorZ).m_82549_(off);
        }

        Vec3 base = this.getHostPosition();
        Entity e = this.getHost();

        if (e != null) {
            // World offsets: use yaw-aligned basis so the sword follows where the player is facing/turning.
            Vec3 look = e.m_20154_();
            // Dropping the y part gives a horizontal facing; below the 1.0E-4 squared-length
            // threshold it is too short to normalise, which happens when looking nearly straight
            // up or down.
            Vec3 flat = new Vec3(look.f_82479_, 0.0D, look.f_82481_);

            if (flat.m_82556_() > 1.0E-4D) {
                flat = flat.m_82541_();
                // Perpendicular to flat within the horizontal plane, for example flat (1, 0, 0)
                // gives right (0, 0, 1), so pitch never tilts these pushes.
                Vec3 right = new Vec3(-flat.f_82481_, 0.0D, flat.f_82479_); // stable (no roll)

                // Each push scales a basis vector by its constant, so editing the constants moves
                // the trail relative to where the host faces.
                base = base.m_82549_(right.m_82490_(TRAIL_OFFSET_RIGHT));
                base = base.m_82520_(0.0D, TRAIL_OFFSET_UP, 0.0D);
                base = base.m_82549_(flat.m_82490_(TRAIL_OFFSET_FORWARD));

                // Front guard along actual look direction (keeps effect slightly in front of body)
                double yaw = Math.toRadians(e.m_146908_());
                double pitch = Math.toRadians(e.m_146909_());
                double cp = Math.cos(pitch);
                // Built from yaw and pitch in radians; yaw 0 and pitch 0 give (0, 0, 1), and pitch
                // 90 gives (0, -1, 0), so the 0.2 guard follows vertical aim as well.
                Vec3 lookDir = new Vec3(cp * Math.sin(yaw), -Math.sin(pitch), cp * Math.cos(yaw));
                if (lookDir.m_82556_() > 1.0E-4D) {
                    base = base.m_82549_(lookDir.m_82541_().m_82490_(TRAIL_OFFSET_GUARD));
                }
            } else {
                // With no usable horizontal facing, only the vertical push applies and the guard
                // is skipped.
                base = base.m_82520_(0.0D, TRAIL_OFFSET_UP, 0.0D);
            }
        }

        Vec3 off = new Vec3(0.0D, this.height, this.width)
            .m_82524_((float) Math.toRadians(this.initialYRot + this.rotateByAge * (float) this.f_107224_));
        return base.m_82549_(off);
    }

    @Override
    public void m_5989_() {
        // The superclass runs first; once f_107220_ is set, no more history is recorded and the
        // position stops being steered.
        super.m_5989_();
        if (this.f_107220_) return;

        // Captured before the orbit update below, so each history entry is one update behind the
        // particle.
        Vec3 pos = new Vec3(this.f_107212_, this.f_107213_, this.f_107214_);

        // The first call fills every slot with the same point, so getTrailPosition never reads a
        // null slot while the history is still short.
        if (this.trailPointer == -1) {
            for (int i = 0; i < this.trailPositions.length; ++i) {
                this.trailPositions[i] = pos;
            }
        }

        this.trailPointer++;
        // Wraps the write index, for example from 63 back to 0, so the oldest entry is
        // overwritten.
        if (this.trailPointer == this.trailPositions.length) {
            this.trailPointer = 0;
        }
        this.trailPositions[this.trailPointer] = pos;

        // Fades linearly as f_107224_ approaches f_107225_; for example 10 out of 30 gives about
        // 0.67.
        this.trailA = 1.0F - (float) this.f_107224_ / (float) this.f_107225_;

        // A live host or the -2 anchor steers the particle; with hostId -1, or a host that can no
        // longer be found, the coordinates set by the superclass remain.
        if (this.getHost() != null) {
            Vec3 p = this.getOrbitPosition();
            this.f_107212_ = p.f_82479_;
            this.f_107213_ = p.f_82480_;
            this.f_107214_ = p.f_82481_;
        } else if (this.hostId == -2) {
            // anchored orbit
            Vec3 p = this.getOrbitPosition();
            this.f_107212_ = p.f_82479_;
            this.f_107213_ = p.f_82480_;
            this.f_107214_ = p.f_82481_;
        }
        // else: keep the simulated world position
    }

    @Override
    public void m_5744_(VertexConsumer buffer, Camera camera, float partialTicks) {
        if (this.trailPointer <= -1) return;

        MultiBufferSource.BufferSource mbs = Minecraft.m_91087_().m_91269_().m_110104_();
        VertexConsumer vertexconsumer = mbs.m_6299_(RenderType.m_110473_(TRAIL_TEXTURE));

        Vec3 cam = camera.m_90583_();

        // Start of the ribbon, blended by partialTicks between the previous and current coordinate
        // sets so it moves smoothly between updates.
        double drawX = Mth.m_14139_(partialTicks, this.f_107209_, this.f_107212_);
        double drawY = Mth.m_14139_(partialTicks, this.f_107210_, this.f_107213_);
        double drawZ = Mth.m_14139_(partialTicks, this.f_107211_, this.f_107214_);

        PoseStack ps = new PoseStack();
        ps.m_85836_();
        // Shifting by the negative camera position lets the world-space points below be written
        // directly as camera-relative vertices.
        ps.m_85837_(-cam.f_82479_, -cam.f_82480_, -cam.f_82481_);

        int j = 0;
        Vec3 drawFrom = new Vec3(drawX, drawY, drawZ);

        // -0.017453292 is -π/180, so the camera value is treated as degrees; the band spans
        // ±trailWidth/2 around each point, for example ±0.25 for the default 0.5.
        float roll = -0.017453292F * camera.m_90589_();
        Vec3 topOffset = new Vec3(0.0D, this.trailWidth / 2.0F, 0.0D).m_82535_(roll);
        Vec3 bottomOffset = new Vec3(0.0D, this.trailWidth / -2.0F, 0.0D).m_82535_(roll);

        final int FULL_LIGHT = 240;

        for (j = 0; j < TRAIL_SAMPLES; ++j) {
            Vec3 sample = this.getTrailPosition(j, partialTicks);

            // Segment j covers u from j/4 to (j+1)/4, for example 0.5 to 0.75 for j = 2, so the
            // texture stretches once along the whole ribbon.
            float u0 = (float) j / (float) TRAIL_SAMPLES;
            float u1 = u0 + (1.0F / (float) TRAIL_SAMPLES);

            Matrix4f mat4 = ps.m_85850_().m_252922_();
            Matrix3f mat3 = ps.m_85850_().m_252943_();

            // Each quad goes bottom-start, bottom-end, top-end, top-start, with v 1 on the bottom
            // edge and 0 on the top; every vertex takes the same colour and trailA.
            vertexconsumer.m_252986_(mat4,
                    (float) drawFrom.f_82479_ + (float) bottomOffset.f_82479_,
                    (float) drawFrom.f_82480_ + (float) bottomOffset.f_82480_,
                    (float) drawFrom.f_82481_ + (float) bottomOffset.f_82481_)
                .m_85950_(this.trailR, this.trailG, this.trailB, this.trailA)
                .m_7421_(u0, 1.0F)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(FULL_LIGHT)
                .m_252939_(mat3, 0.0F, 1.0F, 0.0F)
                .m_5752_();

            vertexconsumer.m_252986_(mat4,
                    (float) sample.f_82479_ + (float) bottomOffset.f_82479_,
                    (float) sample.f_82480_ + (float) bottomOffset.f_82480_,
                    (float) sample.f_82481_ + (float) bottomOffset.f_82481_)
                .m_85950_(this.trailR, this.trailG, this.trailB, this.trailA)
                .m_7421_(u1, 1.0F)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(FULL_LIGHT)
                .m_252939_(mat3, 0.0F, 1.0F, 0.0F)
                .m_5752_();

            vertexconsumer.m_252986_(mat4,
                    (float) sample.f_82479_ + (float) topOffset.f_82479_,
                    (float) sample.f_82480_ + (float) topOffset.f_82480_,
                    (float) sample.f_82481_ + (float) topOffset.f_82481_)
                .m_85950_(this.trailR, this.trailG, this.trailB, this.trailA)
                .m_7421_(u1, 0.0F)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(FULL_LIGHT)
                .m_252939_(mat3, 0.0F, 1.0F, 0.0F)
                .m_5752_();

            vertexconsumer.m_252986_(mat4,
                    (float) drawFrom.f_82479_ + (float) topOffset.f_82479_,
                    (float) drawFrom.f_82480_ + (float) topOffset.f_82480_,
                    (float) drawFrom.f_82481_ + (float) topOffset.f_82481_)
                .m_85950_(this.trailR, this.trailG, this.trailB, this.trailA)
                .m_7421_(u0, 0.0F)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(FULL_LIGHT)
                .m_252939_(mat3, 0.0F, 1.0F, 0.0F)
                .m_5752_();

            // The next segment starts where this one ended, so the four quads form one continuous
            // strip.
            drawFrom = sample;
        }

        mbs.m_109911_();
        ps.m_85849_();
    }

    private Vec3 getTrailPosition(int offset, float partialTick) {
        // Once f_107220_ is set the history no longer advances, so each sample is pinned to its
        // newer slot.
        if (this.f_107220_) partialTick = 1.0F;
        // Masking with 63 wraps negative indices. For example, trailPointer 2 and offset 3 gives
        // -1 & 63 = 63.
        int i = this.trailPointer - offset & 63;
        // Subtraction binds tighter than &, so the mask wraps the whole difference; this slot is
        // one step older than i, for example trailPointer 2 and offset 3 give -2 & 63 = 62.
        int j = this.trailPointer - offset - 1 & 63;
        Vec3 older = this.trailPositions[j];
        Vec3 newer = this.trailPositions[i];
        // partialTick 0 returns the older slot and 1 the newer one, so the samples slide between
        // history entries in step with the interpolated start point.
        return older.m_82549_(newer.m_82546_(older).m_82490_(partialTick));
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107433_;
    }

    @OnlyIn(Dist.CLIENT)
    public static class OrbFactory implements ParticleProvider<SwordTrailParticleOptions> {
        @Override
        public Particle m_6966_(SwordTrailParticleOptions data, ClientLevel world,
                                double x, double y, double z, double xd, double yd, double zd) {
            return new SwordTrailParticle(
                world, x, y, z,
                data.r(), data.g(), data.b(),
                data.width(), data.height(),
                data.entityId(), data.trailWidth()
            );
        }
    }
}
