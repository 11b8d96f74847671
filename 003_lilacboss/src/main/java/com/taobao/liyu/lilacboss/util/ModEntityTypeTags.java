/*
 * Declares the entity-type tag key lilac_boss:frost_freeze_immune, which FrostFreezeTracker checks
 * to exempt entity types from freezing.
 */
package com.taobao.liyu.lilacboss.util;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;

public final class ModEntityTypeTags {

    public static final TagKey<EntityType<?>> FROST_FREEZE_IMMUNE = TagKey.m_203882_(
            Registries.f_256939_,
            new ResourceLocation("lilac_boss", "frost_freeze_immune"));

    private ModEntityTypeTags() {
    }
}
