// Stand-in for Forge's config spec, written from the lilac_boss calls: typed values (with defaults, ranges and
// comments) at dotted paths, read from and written to a night-config TOML file once the host loads the spec.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class ForgeConfigSpec {
    static {
        TomlFormat.instance();
    }

    private final List<ConfigValue<?>> values;
    private final List<Object[]> sectionComments;
    private CommentedFileConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values, List<Object[]> sectionComments) { this.values = values; this.sectionComments = sectionComments; }

    public boolean isLoaded() { return config != null; }
    public List<ConfigValue<?>> values() { return values; }

    /** Loads the spec from its file: missing or invalid values are corrected to defaults, comments set, and the file saved. */
    public void setConfig(CommentedFileConfig config) {
        this.config = config;
        config.load();
        correct(config);
        for (Object[] c : sectionComments) config.setComment((List<String>) c[0], (String) c[1]);
        for (ConfigValue<?> v : values) if (v.comment != null) config.setComment(v.path, v.comment);
        config.save();
    }

    public void save() { if (config != null) config.save(); }

    /** Puts the default in place of every missing or invalid value; returns how many were corrected. */
    public int correct(UnmodifiableConfig target) {
        int n = 0;
        // Keys in the file that no value defines are left in place here; Forge's correct removes
        // them.
        for (ConfigValue<?> v : values) {
            if (v.valid.test(target.get(v.path))) continue;
            ((com.electronwill.nightconfig.core.Config) target).set(v.path, v.defaultValue);
            n++;
        }
        return n;
    }

    public static class ConfigValue<T> {
        private final ForgeConfigSpec[] spec;
        private final List<String> path;
        private final T defaultValue;
        private final Predicate<Object> valid;
        private final String comment;

        ConfigValue(ForgeConfigSpec[] spec, List<String> path, T defaultValue, Predicate<Object> valid, String comment) {
            this.spec = spec; this.path = path; this.defaultValue = defaultValue; this.valid = valid; this.comment = comment;
        }
        public List<String> getPath() { return path; }
        public T getDefault() { return defaultValue; }
        protected Object raw() {
            if (spec[0] == null || spec[0].config == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
            Object v = spec[0].config.get(path);
            // An invalid stored value gives the default here and is read fresh on each call;
            // Forge's get caches the value and falls back to the default only when it is missing.
            return valid.test(v) ? v : defaultValue;
        }
        @SuppressWarnings("unchecked")
        public T get() { return (T) raw(); }
        public void set(T value) {
            if (spec[0] == null || spec[0].config == null) throw new IllegalStateException("Cannot set config value before config is loaded.");
            spec[0].config.set(path, value);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(ForgeConfigSpec[] s, List<String> p, Boolean d, String c) { super(s, p, d, v -> v instanceof Boolean, c); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(ForgeConfigSpec[] s, List<String> p, int d, int min, int max, String c) {
            super(s, p, d, v -> v instanceof Number n && n.doubleValue() == n.intValue() && n.intValue() >= min && n.intValue() <= max, c);
        }
        @Override public Integer get() { return ((Number) raw()).intValue(); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(ForgeConfigSpec[] s, List<String> p, double d, double min, double max, String c) {
            super(s, p, d, v -> v instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max, c);
        }
        @Override public Double get() { return ((Number) raw()).doubleValue(); }
    }

    public static class Builder {
        private final ForgeConfigSpec[] spec = new ForgeConfigSpec[1];
        private final List<String> current = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<Object[]> sectionComments = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) { comment = String.join("\n", lines); return this; }
        public Builder push(String name) {
            current.add(name);
            if (comment != null) sectionComments.add(new Object[] {List.copyOf(current), comment});
            comment = null;
            return this;
        }
        public Builder pop() { current.remove(current.size() - 1); return this; }
        private List<String> path(String name) { List<String> p = new ArrayList<>(current); p.add(name); return List.copyOf(p); }
        private String takeComment() { String c = comment; comment = null; return c; }
        private <V extends ConfigValue<?>> V add(V v) { values.add(v); return v; }

        public BooleanValue define(String name, boolean defaultValue) { return add(new BooleanValue(spec, path(name), defaultValue, takeComment())); }
        public IntValue defineInRange(String name, int d, int min, int max) { return add(new IntValue(spec, path(name), d, min, max, takeComment())); }
        public DoubleValue defineInRange(String name, double d, double min, double max) { return add(new DoubleValue(spec, path(name), d, min, max, takeComment())); }
        public ForgeConfigSpec build() { return spec[0] = new ForgeConfigSpec(values, sectionComments); }
    }
}
