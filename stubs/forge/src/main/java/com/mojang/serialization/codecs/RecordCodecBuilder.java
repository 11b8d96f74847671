// Stand-in for datafixerupper's RecordCodecBuilder, as far as the mod builds record codecs; written from the lilac_boss calls.
package com.mojang.serialization.codecs;

public class RecordCodecBuilder<O, F> {
}
