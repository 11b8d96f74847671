// Stand-in for a particle to spawn, written from the lilac_boss calls: its type, network form and command form.
package net.minecraft.core.particles;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.FriendlyByteBuf;

public interface ParticleOptions {
    ParticleType<?> m_6012_();
    void m_7711_(FriendlyByteBuf buffer);
    String m_5942_();

    interface Deserializer<T extends ParticleOptions> {
        T m_5739_(ParticleType<T> type, StringReader reader) throws CommandSyntaxException;
        T m_6507_(ParticleType<T> type, FriendlyByteBuf buffer);
    }
}
