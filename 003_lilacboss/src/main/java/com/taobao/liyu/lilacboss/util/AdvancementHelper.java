/*
 * Grants advancements from the lilac_boss namespace to server players, to one player or to each
 * player in a collection, by awarding every criterion the player's progress lists for that
 * advancement.
 */
package com.taobao.liyu.lilacboss.util;

import java.util.Collection;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public final class AdvancementHelper {
    public static final ResourceLocation DEFEAT_HUAYUE = id("defeat_huayue");
    public static final ResourceLocation DEFEAT_STINGING_ORCHID = id("defeat_stinging_orchid");

    private AdvancementHelper() {
    }

    public static void award(Collection<ServerPlayer> players, ResourceLocation advancementId) {
        for (ServerPlayer player : players) {
            award(player, advancementId);
        }
    }

    /**
     * Returns silently when the id lookup gives null, so an unknown id is ignored, and also
     * returns when progress.m_8193_() is true; otherwise each criterion from m_8219_ is awarded in
     * turn.
     */
    public static void award(ServerPlayer player, ResourceLocation advancementId) {
        Advancement advancement = player.f_8924_.m_129889_().m_136041_(advancementId);
        if (advancement == null) {
            return;
        }

        AdvancementProgress progress = player.m_8960_().m_135996_(advancement);
        if (progress.m_8193_()) {
            return;
        }

        for (String criterion : progress.m_8219_()) {
            player.m_8960_().m_135988_(advancement, criterion);
        }
    }

    private static ResourceLocation id(String path) {
        return new ResourceLocation("lilac_boss", path);
    }
}
