// Stand-in for Minecraft's chat text, written from the lilac_boss calls: literal or translatable text whose
// getString resolves translation keys from the assets/<modid>/lang/en_us.json files on the class path.
package net.minecraft.network.chat;

import net.minecraft.network.FriendlyByteBuf;

public interface Component {
    String getString();
    MutableComponent m_6881_();

    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, new Object[0]); }
    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }

    static void write(FriendlyByteBuf buf, Component c) { ((MutableComponent) c).write(buf); }
    static Component read(FriendlyByteBuf buf) { return MutableComponent.read(buf); }
}
