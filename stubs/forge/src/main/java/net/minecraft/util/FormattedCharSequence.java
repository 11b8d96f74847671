// Stand-in for a formatted line of text; written from the lilac_boss calls.
package net.minecraft.util;

public interface FormattedCharSequence {
}
