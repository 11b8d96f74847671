/*
 * Lists the target modes, identified by ordinal in packets and menu clicks; byId maps any
 * out-of-range id to HOSTILE.
 */
package com.taobao.liyu.radarguidance;

import java.util.Locale;

public enum RadarTargetMode {
    HOSTILE,
    PLAYER,
    STRUCTURE;

    public static RadarTargetMode byId(int id) {
        var values = values();
        if (id < 0 || id >= values.length) {
            return HOSTILE;
        }
        return values[id];
    }

    public int id() {
        return ordinal();
    }

    public String translationKey() {
        return "mode.radar_guidance_link." + name().toLowerCase(Locale.ROOT);
    }
}
