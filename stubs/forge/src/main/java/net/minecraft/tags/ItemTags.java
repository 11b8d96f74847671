// Stand-in for Minecraft's item tags, written from the lilac_boss calls: flowers and music discs, and Forge's create.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ItemTags {
    public static final TagKey<Item> f_13149_ = create(new ResourceLocation("flowers"));
    public static final TagKey<Item> f_13158_ = create(new ResourceLocation("music_discs"));

    public static TagKey<Item> create(ResourceLocation id) { return TagKey.m_203882_(Registries.f_256913_, id); }
}
