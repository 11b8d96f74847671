// Stand-in for datafixerupper's Codec, as far as the mod builds codecs for its particle options; written from the lilac_boss calls.
package com.mojang.serialization;

public interface Codec<A> {
}
