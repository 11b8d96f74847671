/*
 * Describes a sword trail particle by colour, size, an entity id and a trail width, and converts
 * it between four forms. DESERIALIZER parses command text and also reads a network buffer. m_7711_
 * writes the buffer, m_5942_ builds a display string, and codec builds a serialization codec. All
 * four use one field order: r, g, b, width, height, entityId, trailWidth. The command parser and
 * the codec treat trailWidth as 0.5 when it is absent.
 */
package com.taobao.liyu.lilacboss.particle;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.taobao.liyu.lilacboss.init.ModParticles;

import java.util.Locale;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;

public class SwordTrailParticleOptions implements ParticleOptions {
    /**
     * Parses the arguments that follow the particle id, each preceded by one space. For example, "
     * 1 0.5 0 0.3 1.2 42" gives trailWidth 0.5, and appending " 0.8" sets it to 0.8.
     */
    public static final Deserializer<SwordTrailParticleOptions> DESERIALIZER = new Deserializer<>() {
        @Override
        public SwordTrailParticleOptions m_5739_(ParticleType<SwordTrailParticleOptions> type, StringReader reader) throws CommandSyntaxException {
            reader.expect(' ');
            float r = reader.readFloat();
            reader.expect(' ');
            float g = reader.readFloat();
            reader.expect(' ');
            float b = reader.readFloat();
            reader.expect(' ');
            float width = reader.readFloat();
            reader.expect(' ');
            float height = reader.readFloat();
            reader.expect(' ');
            int entityId = reader.readInt();
            // Trail width is optional in the command syntax
            float trailWidth = 0.5F;
            // A missing final value is detected by peeking for a space, so text that ends right
            // after the entity id is accepted.
            if (reader.canRead() && reader.peek() == ' ') {
                reader.skip();
                trailWidth = reader.readFloat();
            }
            return new SwordTrailParticleOptions(r, g, b, width, height, entityId, trailWidth);
        }

        @Override
        public SwordTrailParticleOptions m_6507_(ParticleType<SwordTrailParticleOptions> type, FriendlyByteBuf buffer) {
            // Java evaluates these arguments left to right, so the reads follow the constructor's
            // parameter order. That order must match the writes in m_7711_: five floats, one int,
            // then one float.
            return new SwordTrailParticleOptions(
                    buffer.readFloat(),
                    buffer.readFloat(),
                    buffer.readFloat(),
                    buffer.readFloat(),
                    buffer.readFloat(),
                    buffer.readInt(),
                    buffer.readFloat()
            );
        }
    };

    private final float r;
    private final float g;
    private final float b;
    private final float width;
    private final float height;
    private final int entityId;
    private final float trailWidth;

    /**
     * Uses the same 0.5 trail width that the parser and the codec fall back to.
     */
    public SwordTrailParticleOptions(float r, float g, float b, float width, float height, int entityId) {
        this(r, g, b, width, height, entityId, 0.5F);
    }

    public SwordTrailParticleOptions(float r, float g, float b, float width, float height, int entityId, float trailWidth) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.width = width;
        this.height = height;
        this.entityId = entityId;
        this.trailWidth = trailWidth;
    }

    public float r() {
        return r;
    }

    public float g() {
        return g;
    }

    public float b() {
        return b;
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    public int entityId() {
        return entityId;
    }

    public float trailWidth() {
        return trailWidth;
    }

    @Override
    public ParticleType<SwordTrailParticleOptions> m_6012_() {
        return ModParticles.SWORD_TRAIL.get();
    }

    @Override
    public void m_7711_(FriendlyByteBuf buffer) {
        buffer.writeFloat(r);
        buffer.writeFloat(g);
        buffer.writeFloat(b);
        buffer.writeFloat(width);
        buffer.writeFloat(height);
        buffer.writeInt(entityId);
        buffer.writeFloat(trailWidth);
    }

    @Override
    public String m_5942_() {
        // Locale.ROOT keeps the decimal separator a dot, and each float is printed to two
        // decimals, so a colour of 0.123 appears as 0.12.
        return String.format(
                Locale.ROOT,
                "%s %.2f %.2f %.2f %.2f %.2f %d %.2f",
                BuiltInRegistries.f_257034_.m_7981_(m_6012_()),
                r,
                g,
                b,
                width,
                height,
                entityId,
                trailWidth
        );
    }

    /**
     * The keys are lower case, "entityid" and "trailwidth". Only trailwidth may be omitted, and it
     * then decodes as 0.5.
     */
    public static Codec<SwordTrailParticleOptions> codec(ParticleType<SwordTrailParticleOptions> type) {
        return RecordCodecBuilder.create(instance -> instance.group(
                Codec.FLOAT.fieldOf("r").forGetter(SwordTrailParticleOptions::r),
                Codec.FLOAT.fieldOf("g").forGetter(SwordTrailParticleOptions::g),
                Codec.FLOAT.fieldOf("b").forGetter(SwordTrailParticleOptions::b),
                Codec.FLOAT.fieldOf("width").forGetter(SwordTrailParticleOptions::width),
                Codec.FLOAT.fieldOf("height").forGetter(SwordTrailParticleOptions::height),
                Codec.INT.fieldOf("entityid").forGetter(SwordTrailParticleOptions::entityId),
                Codec.FLOAT.optionalFieldOf("trailwidth", 0.5F).forGetter(SwordTrailParticleOptions::trailWidth)
        ).apply(instance, (r, g, b, width, height, entityId, trailWidth) -> new SwordTrailParticleOptions(r, g, b, width, height, entityId, trailWidth)));
    }
}
