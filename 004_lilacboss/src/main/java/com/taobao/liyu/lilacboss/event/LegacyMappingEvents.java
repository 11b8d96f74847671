/*
 * Remaps saved registry entries from two older namespaces, floweraccessory and zhelan, onto this
 * mod's objects when Forge reports them missing. Each chained call handles one registry, as its
 * remap targets show: blocks, items, mob effects, the enchantment and entity types. Entries are
 * matched by path alone, so one path can be mapped in more than one registry, as netherite_anvil
 * is for both the block and the item. Paths not listed get no action.
 */
package com.taobao.liyu.lilacboss.event;

import com.taobao.liyu.lilacboss.init.ModBlocks;
import com.taobao.liyu.lilacboss.init.ModEffects;
import com.taobao.liyu.lilacboss.init.ModEnchantments;
import com.taobao.liyu.lilacboss.init.ModEntities;
import com.taobao.liyu.lilacboss.init.ModItems;

import net.minecraft.core.registries.Registries;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.MissingMappingsEvent;

@Mod.EventBusSubscriber(modid = "lilac_boss", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class LegacyMappingEvents {
    private LegacyMappingEvents() {
    }

    @SubscribeEvent
    public static void onMissingMappings(MissingMappingsEvent event) {
        // Only the anvil block is carried over from this namespace's blocks; its item form is
        // remapped in the item block below.
        event.getMappings(Registries.f_256747_, "floweraccessory")
                .forEach(mapping -> {
                    if (mapping.getKey().m_135815_().equals("netherite_anvil")) {
                        mapping.remap(ModBlocks.NETHERITE_ANVIL.get());
                    }
                });

        event.getMappings(Registries.f_256913_, "floweraccessory")
                .forEach(mapping -> {
                    // Other old item paths in this namespace reach the empty default and are left
                    // without a remap.
                    switch (mapping.getKey().m_135815_()) {
                        case "blossom_compendium" -> mapping.remap(ModItems.BLOSSOM_COMPENDIUM.get());
                        case "music_disc_bag" -> mapping.remap(ModItems.MUSIC_DISC_BAG.get());
                        case "experience_satiation_potion" -> mapping.remap(ModItems.EXPERIENCE_SATIATION_POTION.get());
                        case "netherite_anvil" -> mapping.remap(ModItems.NETHERITE_ANVIL.get());
                        case "frost_sword" -> mapping.remap(ModItems.FROST_SWORD.get());
                        case "frost_smithing_template" -> mapping.remap(ModItems.FROST_SMITHING_TEMPLATE.get());
                        default -> {
                        }
                    }
                });

        // The zhelan namespace gives a single item, its spawn egg.
        event.getMappings(Registries.f_256913_, "zhelan")
                .forEach(mapping -> {
                    if (mapping.getKey().m_135815_().equals("stinging_orchid_spawn_egg")) {
                        mapping.remap(ModItems.STINGING_ORCHID_SPAWN_EGG.get());
                    }
                });

        event.getMappings(Registries.f_256929_, "floweraccessory")
                .forEach(mapping -> {
                    switch (mapping.getKey().m_135815_()) {
                        case "blossom_heart" -> mapping.remap(ModEffects.BLOSSOM_HEART.get());
                        case "solo" -> mapping.remap(ModEffects.SOLO.get());
                        case "experience_satiation" -> mapping.remap(ModEffects.EXPERIENCE_SATIATION.get());
                        default -> {
                        }
                    }
                });

        // Effects from both namespaces map into the same effect registry; this switch differs from
        // the one above only in the namespace and the paths it reads.
        event.getMappings(Registries.f_256929_, "zhelan")
                .forEach(mapping -> {
                    switch (mapping.getKey().m_135815_()) {
                        case "entangled" -> mapping.remap(ModEffects.ENTANGLED.get());
                        case "orchid_fragrance" -> mapping.remap(ModEffects.ORCHID_FRAGRANCE.get());
                        default -> {
                        }
                    }
                });

        // Saved entries under the old enchantment id resolve to ModEnchantments.FROST_SNOW, the
        // same entry that the frost sword code reads.
        event.getMappings(Registries.f_256762_, "floweraccessory")
                .forEach(mapping -> {
                    if (mapping.getKey().m_135815_().equals("frost_snow")) {
                        mapping.remap(ModEnchantments.FROST_SNOW.get());
                    }
                });

        // Five entity types come from zhelan, and any other path falls through the empty default.
        event.getMappings(Registries.f_256939_, "zhelan")
                .forEach(mapping -> {
                    switch (mapping.getKey().m_135815_()) {
                        case "stinging_orchid" -> mapping.remap(ModEntities.STINGING_ORCHID.get());
                        case "orchid_sprite" -> mapping.remap(ModEntities.ORCHID_SPRITE.get());
                        case "orchid_shadow" -> mapping.remap(ModEntities.ORCHID_SHADOW.get());
                        case "root_strike" -> mapping.remap(ModEntities.ROOT_STRIKE.get());
                        case "flying_leaf" -> mapping.remap(ModEntities.FLYING_LEAF.get());
                        default -> {
                        }
                    }
                });
    }
}
