// Stand-in for Minecraft's mutable chat text, written from the lilac_boss calls: literal text or a translation key
// with arguments, formats and appended siblings; written to and read from a FriendlyByteBuf for the network.
package net.minecraft.network.chat;

import com.taobao.liyu.host.forge.Json;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;

/**
 * Formatting is kept as a set of ChatFormatting values that only grows, while Minecraft's folds
 * each one into a Style, so there a new colour replaces the old one.
 */
public class MutableComponent implements Component {
    private static Map<String, String> language;
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    private final String text, key;
    private final Object[] args;
    private final Set<ChatFormatting> formats = new LinkedHashSet<>();
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) { this.text = text; this.key = key; this.args = args; }

    public String getKey() { return key; }
    public Object[] getArgs() { return args; }
    public Set<ChatFormatting> getFormats() { return formats; }
    public List<Component> getSiblings() { return siblings; }
    public MutableComponent m_130940_(ChatFormatting format) { formats.add(format); return this; }
    public MutableComponent m_7220_(Component sibling) { siblings.add(sibling); return this; }
    public MutableComponent m_130946_(String literal) { return m_7220_(Component.m_237113_(literal)); }
    public MutableComponent m_6881_() {
        MutableComponent c = new MutableComponent(text, key, args);
        c.formats.addAll(formats);
        c.siblings.addAll(siblings);
        return c;
    }

    public String getString() {
        StringBuilder b = new StringBuilder(text != null ? text : translate());
        for (Component s : siblings) b.append(s.getString());
        return b.toString();
    }

    private String translate() {
        String pattern = translations().getOrDefault(key, key);
        Matcher m = ARG.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String rep = "%";
            if (m.group(2).equals("s")) {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // A %s with no matching argument becomes empty text here, while Minecraft's treats
                // the pattern as malformed and shows it unformatted.
                Object a = i < args.length ? args[i] : "";
                rep = a instanceof Component c ? c.getString() : String.valueOf(a);
            }
            m.appendReplacement(out, Matcher.quoteReplacement(rep));
        }
        m.appendTail(out);
        return out.toString();
    }

    /** en_us translations of every mod named in a mods.toml on the class path, and of minecraft. */
    static synchronized Map<String, String> translations() {
        if (language == null) {
            language = new HashMap<>();
            Set<String> mods = new LinkedHashSet<>(List.of("minecraft"));
            try {
                var urls = MutableComponent.class.getClassLoader().getResources("META-INF/mods.toml");
                while (urls.hasMoreElements()) {
                    try (var in = urls.nextElement().openStream()) {
                        Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
                        while (m.find()) mods.add(m.group(1));
                    }
                }
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            for (String mod : mods) {
                for (Object file : Json.resources("assets/" + mod + "/lang/en_us.json")) {
                    ((Map<?, ?>) file).forEach((k, v) -> language.put((String) k, (String) v));
                }
            }
        }
        return language;
    }

    /**
     * Writes a binary form of its own (literal flag, text or key, arguments, format ordinals,
     * siblings), while Minecraft sends components as JSON text.
     */
    void write(FriendlyByteBuf buf) {
        buf.writeBoolean(text != null);
        buf.writeUtf(text != null ? text : key);
        buf.writeVarInt(args.length);
        for (Object a : args) {
            buf.writeBoolean(a instanceof Component);
            if (a instanceof Component c) Component.write(buf, c); else buf.writeUtf(String.valueOf(a));
        }
        buf.writeVarInt(formats.size());
        for (ChatFormatting f : formats) buf.writeVarInt(f.ordinal());
        buf.writeVarInt(siblings.size());
        for (Component s : siblings) Component.write(buf, s);
    }

    static MutableComponent read(FriendlyByteBuf buf) {
        boolean literal = buf.readBoolean();
        String s = buf.readUtf();
        Object[] args = new Object[buf.readVarInt()];
        for (int i = 0; i < args.length; i++) args[i] = buf.readBoolean() ? Component.read(buf) : buf.readUtf();
        MutableComponent c = literal ? new MutableComponent(s, null, args) : new MutableComponent(null, s, args);
        for (int i = buf.readVarInt(); i > 0; i--) c.formats.add(ChatFormatting.values()[buf.readVarInt()]);
        for (int i = buf.readVarInt(); i > 0; i--) c.siblings.add(Component.read(buf));
        return c;
    }

    @Override public boolean equals(Object o) {
        return o instanceof MutableComponent c && java.util.Objects.equals(text, c.text) && java.util.Objects.equals(key, c.key)
                && Arrays.equals(args, c.args) && formats.equals(c.formats) && siblings.equals(c.siblings);
    }
    @Override public int hashCode() { return java.util.Objects.hash(text, key, siblings); }
    @Override public String toString() { return getString(); }
}
