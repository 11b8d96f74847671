// Stand-in for datafixerupper's Codec, written from the lilac_boss calls: values encoded to and decoded from plain
// Java values (a record's fields as a map by name).
package com.mojang.serialization;

import java.util.Map;
import java.util.function.Function;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public interface Codec<A> {
    Codec<Float> FLOAT = primitive(o -> ((Number) o).floatValue());
    Codec<Integer> INT = primitive(o -> ((Number) o).intValue());

    /**
     * Works on plain Java values and throws on bad input; the library's Codec goes through
     * DynamicOps and returns a DataResult.
     */
    Object encode(A value);
    A decode(Object encoded);

    static <A> Codec<A> primitive(Function<Object, A> read) {
        return new Codec<>() {
            public Object encode(A value) { return value; }
            public A decode(Object encoded) { return read.apply(encoded); }
        };
    }
    static <A> Codec<A> unit(A value) {
        return new Codec<>() {
            public Object encode(A v) { return Map.of(); }
            public A decode(Object encoded) { return value; }
        };
    }

    default MapCodec<A> fieldOf(String name) { return new MapCodec<>(this, name, false, null); }
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) { return new MapCodec<>(this, name, true, defaultValue); }

    record MapCodec<A>(Codec<A> codec, String name, boolean optional, A defaultValue) {
        public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(this, getter); }
    }
}
