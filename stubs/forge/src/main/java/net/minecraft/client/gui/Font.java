// Stand-in for Minecraft's font, written from the lilac_boss calls: text is measured at 6 pixels a character and
// lines are 9 high; splitting wraps at spaces.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int f_92717_ = 9;

    public int width(String s) { return s.length() * 6; }
    public int m_92852_(Component text) { return width(text.getString()); }
    public int m_92724_(FormattedCharSequence text) { return width(text.text()); }
    public List<FormattedCharSequence> m_92923_(Component text, int maxWidth) {
        List<FormattedCharSequence> out = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split("(?<= )")) {
            if (line.length() > 0 && width(line + word) > maxWidth) { out.add(new FormattedCharSequence(line.toString())); line.setLength(0); }
            line.append(word);
        }
        if (line.length() > 0 || out.isEmpty()) out.add(new FormattedCharSequence(line.toString()));
        return out;
    }
}
