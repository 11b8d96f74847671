// Stand-in for Minecraft's MutableComponent, written from the mods' calls: a literal text or a
// translation key with arguments, followed by appended components. A key resolves through the
// assets/<namespace>/lang/en_us.json files on the classpath; "%s" and "%1$s" take the arguments in turn
// or by number. A key with no translation reads as the key itself.
package net.minecraft.network.chat;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public class MutableComponent implements Component {
    private static Map<String, String> translations;

    /**
     * No style is held, so the equality and hashing below leave it out, unlike Minecraft's
     * MutableComponent, which also compares style.
     */
    final String text;
    final String key;
    final Object[] args;
    final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(key == null ? text : translate());
        for (Component sibling : siblings) {
            out.append(sibling.getString());
        }
        return out.toString();
    }

    /** Components are equal when they hold the same text or key, arguments and appended components. */
    @Override
    public boolean equals(Object other) {
        return other instanceof MutableComponent component && Objects.equals(text, component.text) && Objects.equals(key, component.key)
                && Arrays.equals(args, component.args) && siblings.equals(component.siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, key, Arrays.hashCode(args), siblings);
    }

    @Override
    public String toString() {
        return getString();
    }

    private String translate() {
        String format = translations().get(key);
        if (format == null) {
            return key;
        }
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < format.length(); i++) {
            char c = format.charAt(i);
            if (c != '%' || i + 1 >= format.length()) {
                out.append(c);
                continue;
            }
            int end = format.indexOf('s', i + 1);
            String spec = end < 0 ? "" : format.substring(i + 1, end);
            if (format.charAt(i + 1) == '%') {
                out.append('%');
                i++;
            } else if (spec.isEmpty()) {
                out.append(argument(next++));
                i = end;
            } else if (spec.matches("\\d+\\$")) {
                out.append(argument(Integer.parseInt(spec.substring(0, spec.length() - 1)) - 1));
                i = end;
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private String argument(int index) {
        if (index < 0 || index >= args.length) {
            return "";
        }
        return args[index] instanceof Component component ? component.getString() : String.valueOf(args[index]);
    }

    /**
     * The lang files are read once, on the first translation, and kept for the life of the class.
     * Minecraft instead uses the language the player picked and loads it again when resources
     * reload.
     */
    private static synchronized Map<String, String> translations() {
        if (translations == null) {
            translations = new HashMap<>();
            try {
                Enumeration<URL> roots = MutableComponent.class.getClassLoader().getResources("assets");
                while (roots.hasMoreElements()) {
                    readLangFiles(roots.nextElement());
                }
            } catch (IOException | URISyntaxException exception) {
                throw new IllegalStateException("cannot read the lang files", exception);
            }
        }
        return translations;
    }

    private static void readLangFiles(URL assets) throws IOException, URISyntaxException {
        if (assets.getProtocol().equals("jar")) {
            JarURLConnection connection = (JarURLConnection) assets.openConnection();
            connection.setUseCaches(false);
            try (JarFile jar = connection.getJarFile()) {
                for (var entry : jar.stream().toList()) {
                    if (entry.getName().matches("assets/[^/]+/lang/en_us\\.json")) {
                        try (InputStream in = jar.getInputStream(entry)) {
                            translations.putAll(parseJson(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
                        }
                    }
                }
            }
            return;
        }
        try (Stream<Path> namespaces = Files.list(Path.of(assets.toURI()))) {
            for (Path namespace : namespaces.toList()) {
                Path lang = namespace.resolve("lang/en_us.json");
                if (Files.isRegularFile(lang)) {
                    translations.putAll(parseJson(Files.readString(lang)));
                }
            }
        }
    }

    /** Reads a flat JSON object of strings, which is what a lang file is. */
    private static Map<String, String> parseJson(String json) {
        // This reader does not check JSON syntax the way the JSON parsing in Minecraft does. It
        // only skips ahead to the next quote, colon or closing brace.
        Map<String, String> map = new HashMap<>();
        int[] at = {json.indexOf('{') + 1};
        while (true) {
            skipTo(json, at, '"', '}');
            if (json.charAt(at[0]) == '}') {
                return map;
            }
            String name = readString(json, at);
            skipTo(json, at, ':', ':');
            at[0]++;
            skipTo(json, at, '"', '"');
            map.put(name, readString(json, at));
        }
    }

    private static void skipTo(String json, int[] at, char a, char b) {
        while (json.charAt(at[0]) != a && json.charAt(at[0]) != b) {
            at[0]++;
        }
    }

    private static String readString(String json, int[] at) {
        StringBuilder out = new StringBuilder();
        int i = at[0] + 1;
        for (char c = json.charAt(i); c != '"'; c = json.charAt(++i)) {
            if (c == '\\') {
                char escaped = json.charAt(++i);
                switch (escaped) {
                    case 'n' -> out.append('\n');
                    case 't' -> out.append('\t');
                    case 'u' -> {
                        out.append((char) Integer.parseInt(json.substring(i + 1, i + 5), 16));
                        i += 4;
                    }
                    default -> out.append(escaped);
                }
            } else {
                out.append(c);
            }
        }
        at[0] = i + 1;
        return out.toString();
    }
}
