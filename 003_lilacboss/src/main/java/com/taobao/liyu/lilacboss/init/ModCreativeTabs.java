/*
 * Registers one creative mode tab under the lilac_boss namespace through a DeferredRegister. The
 * tab's builder runs only when that register is processed. At that point its icon supplier and
 * item-listing lambda look up item RegistryObjects from ModItems. Because every item is read with
 * get() inside a lambda, those ModItems entries must already be registered before the tab is built
 * or filled.
 */
package com.taobao.liyu.lilacboss.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModCreativeTabs {
    /**
     * The register sits in a static field so outside code can attach it to registration. Until
     * that happens, FLOWER_COLLECTION holds nothing, and calling get() on it throws.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.f_279569_, "lilac_boss");

    /**
     * The supplier delays CreativeModeTab.builder() so that nothing touches ModItems when this
     * class loads. The tab's id is flower_collection within lilac_boss.
     */
    public static final RegistryObject<CreativeModeTab> FLOWER_COLLECTION = CREATIVE_MODE_TABS.register("flower_collection", () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.lilac_boss.flower_collection"))
            .m_257737_(() -> ModItems.TAB_ICON.get().m_7968_())
            .m_257501_((parameters, output) -> {
                // Each call hands one item to output, in this fixed sequence. An item left out of
                // this list is not added to the tab. Each get() needs its item to be registered by
                // the time the lambda runs.
                output.m_246326_(ModItems.HUAYUE_SPAWN_EGG.get());
                output.m_246326_(ModItems.STINGING_ORCHID_SPAWN_EGG.get());
                output.m_246326_(ModItems.ORCHID_SPRITE_SPAWN_EGG.get());
                output.m_246326_(ModItems.HUAYUE_BLADE.get());
                output.m_246326_(ModItems.FROST_SWORD.get());
                output.m_246326_(ModItems.ORCHID_SPRITE_WAND.get());
                output.m_246326_(ModItems.FLOWER_BLADE.get());
                output.m_246326_(ModItems.ORCHID_SWORD.get());
                output.m_246326_(ModItems.ORCHID_PICKAXE.get());
                output.m_246326_(ModItems.ORCHID_AXE.get());
                output.m_246326_(ModItems.ORCHID_SHOVEL.get());
                output.m_246326_(ModItems.ORCHID_HOE.get());
                output.m_246326_(ModItems.ORCHID_HELMET.get());
                output.m_246326_(ModItems.ORCHID_CHESTPLATE.get());
                output.m_246326_(ModItems.ORCHID_LEGGINGS.get());
                output.m_246326_(ModItems.ORCHID_BOOTS.get());
                output.m_246326_(ModItems.BAIHUA_INGOT.get());
                output.m_246326_(ModItems.ORCHID_INGOT.get());
                output.m_246326_(ModItems.ORCHID_NUGGET.get());
                output.m_246326_(ModItems.ORCHID_BLOCK_ITEM.get());
                output.m_246326_(ModItems.ORCHID_SMITHING_TEMPLATE.get());
                output.m_246326_(ModItems.FROST_SMITHING_TEMPLATE.get());
                output.m_246326_(ModItems.ADAPTIVE_NECKLACE.get());
                output.m_246326_(ModItems.EXPERIENCE_SATIATION_POTION.get());
                output.m_246326_(ModItems.MUSIC_DISC_BAG.get());
                output.m_246326_(ModItems.BLOSSOM_COMPENDIUM.get());
                output.m_246326_(ModItems.NETHERITE_ANVIL.get());
                output.m_246326_(ModItems.CHIPPED_NETHERITE_ANVIL.get());
                output.m_246326_(ModItems.HUAYUE_ALTAR.get());
                output.m_246326_(ModItems.ZHELAN_ALTAR.get());
            })
            .m_257652_());

    /**
     * The private constructor stops anyone from creating an instance of this holder of static
     * registrations.
     */
    private ModCreativeTabs() {
    }
}
