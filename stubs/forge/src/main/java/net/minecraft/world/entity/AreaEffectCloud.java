// Stand-in for a lingering effect cloud, written from the lilac_boss calls: radius, duration, radius change per
// tick, particle and the effects it gives to living entities inside it.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

/**
 * Unlike Minecraft's cloud, the stub has no start delay or per-entity reapplication delay: every 5
 * ticks it reapplies its effects at quarter duration to living entities within a 3D rather than
 * horizontal radius, and it saves nothing.
 */
public class AreaEffectCloud extends Entity {
    public static final EntityType<AreaEffectCloud> TYPE = EntityType.Builder.<AreaEffectCloud>m_20704_(AreaEffectCloud::new, MobCategory.MISC).m_20699_(6.0F, 0.5F).m_20712_("area_effect_cloud");
    private float radius = 3.0F, radiusPerTick;
    private int duration = 600;
    private ParticleOptions particle;
    private final List<MobEffectInstance> effects = new ArrayList<>();

    public AreaEffectCloud(EntityType<? extends AreaEffectCloud> type, Level level) { super(type, level); }
    public AreaEffectCloud(Level level, double x, double y, double z) { this(TYPE, level); m_6034_(x, y, z); }

    public float getRadius() { return radius; }
    public void m_19712_(float radius) { this.radius = radius; }
    public void m_19734_(int duration) { this.duration = duration; }
    public void m_19738_(float perTick) { radiusPerTick = perTick; }
    public void m_19724_(ParticleOptions particle) { this.particle = particle; }
    public void m_19716_(MobEffectInstance effect) { effects.add(effect); }
    public List<MobEffectInstance> effects() { return effects; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        radius += radiusPerTick;
        if (f_19797_ >= duration || radius < 0.5F) { m_146870_(); return; }
        if (f_19797_ % 5 == 0) {
            for (LivingEntity e : m_9236_().m_45976_(LivingEntity.class, m_20191_())) {
                if (e.m_20280_(this) > radius * radius) continue;
                for (MobEffectInstance m : effects) e.m_147207_(new MobEffectInstance(m.getEffect(), m.m_19557_() / 4, m.m_19564_()), this);
            }
        }
    }
    @Override public net.minecraft.world.phys.AABB m_20191_() { return new net.minecraft.world.phys.AABB(m_20185_() - radius, m_20186_(), m_20189_() - radius, m_20185_() + radius, m_20186_() + 0.5, m_20189_() + radius); }

    @Override protected void m_8097_() { }
    @Override protected void m_7380_(CompoundTag tag) { }
    @Override protected void m_7378_(CompoundTag tag) { }
}
