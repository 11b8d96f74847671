// Stand-in for datafixerupper's RecordCodecBuilder, written from the lilac_boss calls: a record codec from seven
// named fields (each with its codec and getter) and a constructor.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final Codec.MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(Codec.MapCodec<F> field, Function<O, F> getter) { this.field = field; this.getter = getter; }

    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) { return builder.apply(new Instance<>()); }

    private Object encode(O value) { return field.codec().encode(getter.apply(value)); }
    private F decode(Map<?, ?> map) {
        Object v = map.get(field.name());
        if (v == null && field.optional()) return field.defaultValue();
        // A missing required key throws here; the library reports it as an error DataResult.
        if (v == null) throw new IllegalArgumentException("No key " + field.name());
        return field.codec().decode(v);
    }

    public static final class Instance<O> {
        /**
         * Only seven-field groups exist in this stub; the library offers groups of one to sixteen
         * fields.
         */
        public <T1, T2, T3, T4, T5, T6, T7> P7<O, T1, T2, T3, T4, T5, T6, T7> group(RecordCodecBuilder<O, T1> a, RecordCodecBuilder<O, T2> b, RecordCodecBuilder<O, T3> c,
                RecordCodecBuilder<O, T4> d, RecordCodecBuilder<O, T5> e, RecordCodecBuilder<O, T6> f, RecordCodecBuilder<O, T7> g) {
            return new P7<>(a, b, c, d, e, f, g);
        }
    }

    public record P7<O, T1, T2, T3, T4, T5, T6, T7>(RecordCodecBuilder<O, T1> a, RecordCodecBuilder<O, T2> b, RecordCodecBuilder<O, T3> c,
            RecordCodecBuilder<O, T4> d, RecordCodecBuilder<O, T5> e, RecordCodecBuilder<O, T6> f, RecordCodecBuilder<O, T7> g) {
        public Codec<O> apply(Instance<O> instance, Function7<T1, T2, T3, T4, T5, T6, T7, O> constructor) {
            List<RecordCodecBuilder<O, ?>> fields = List.of(a, b, c, d, e, f, g);
            return new Codec<>() {
                public Object encode(O value) {
                    Map<String, Object> out = new LinkedHashMap<>();
                    for (RecordCodecBuilder<O, ?> r : fields) out.put(r.field.name(), r.encode(value));
                    return out;
                }
                public O decode(Object encoded) {
                    Map<?, ?> m = (Map<?, ?>) encoded;
                    return constructor.apply(a.decode(m), b.decode(m), c.decode(m), d.decode(m), e.decode(m), f.decode(m), g.decode(m));
                }
            };
        }
    }

    @FunctionalInterface
    public interface Function7<T1, T2, T3, T4, T5, T6, T7, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7);
    }
}
