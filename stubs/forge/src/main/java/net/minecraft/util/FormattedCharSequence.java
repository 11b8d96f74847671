// Stand-in for a formatted line of text, written from the lilac_boss calls: the text of a wrapped line.
package net.minecraft.util;

public record FormattedCharSequence(String text) {
}
