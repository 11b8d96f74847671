// Stand-in for an active mob effect, written from the lilac_boss calls: effect, duration, amplifier and flags,
// saved by the effect's id.
package net.minecraft.world.effect;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration, amplifier;
    private boolean ambient, visible, showIcon;

    public MobEffectInstance(MobEffect effect, int duration) { this(effect, duration, 0); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true, true); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect; this.duration = duration; this.amplifier = amplifier; this.ambient = ambient; this.visible = visible; this.showIcon = showIcon;
    }

    public MobEffect getEffect() { return effect; }
    public int m_19557_() { return duration; }
    public int m_19564_() { return amplifier; }
    public boolean m_19571_() { return visible; }
    public boolean m_19572_() { return ambient; }
    public boolean showIcon() { return showIcon; }
    /** One tick less; false once it has run out. */
    public boolean tickDown() { return --duration > 0; }
    /** Takes over a stronger or longer effect of the same kind; false when nothing changed. */
    public boolean update(MobEffectInstance other) {
        if (other.amplifier > amplifier || other.amplifier == amplifier && other.duration > duration) {
            amplifier = other.amplifier; duration = other.duration; ambient = other.ambient; visible = other.visible; showIcon = other.showIcon;
            return true;
        }
        return false;
    }
    /** The effect as a save holds it. */
    public CompoundTag save(CompoundTag out) {
        out.m_128359_("Id", String.valueOf(ForgeRegistries.MOB_EFFECTS.getKey(effect)));
        out.m_128405_("Duration", duration);
        out.m_128405_("Amplifier", amplifier);
        out.m_128379_("Ambient", ambient);
        out.m_128379_("ShowParticles", visible);
        out.m_128379_("ShowIcon", showIcon);
        return out;
    }
    /** A saved effect; null when no registry holds it. */
    public static MobEffectInstance load(CompoundTag in) {
        MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(in.m_128461_("Id")));
        return effect == null ? null : new MobEffectInstance(effect, in.m_128451_("Duration"), in.m_128451_("Amplifier"),
                in.m_128471_("Ambient"), in.m_128471_("ShowParticles"), in.m_128471_("ShowIcon"));
    }
    @Override public String toString() { return effect + " x " + (amplifier + 1) + ", Duration: " + duration; }
}
