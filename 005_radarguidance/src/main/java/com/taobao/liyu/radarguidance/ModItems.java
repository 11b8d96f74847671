/*
 * Registers the mod's items: a block item for the target radar and a radar compass that stacks to
 * one. It also puts the radar block into the functional blocks creative tab. register must be
 * called with the mod event bus so the items exist and the tab listener is attached.
 */
package com.taobao.liyu.radarguidance;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CompassItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(RadarGuidanceLink.MOD_ID);

    public static final DeferredItem<BlockItem> TARGET_RADAR = ITEMS.registerSimpleBlockItem(ModBlocks.TARGET_RADAR);
    public static final DeferredItem<CompassItem> RADAR_COMPASS = ITEMS.registerItem(
            "radar_compass",
            CompassItem::new,
            new Item.Properties().stacksTo(1)
    );

    private ModItems() {
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
        modEventBus.addListener(ModItems::addCreativeItems);
    }

    /**
     * If the compass holder cannot be resolved yet, get throws, and that case is read as not a
     * radar compass instead of failing the caller.
     */
    public static boolean isRadarCompassItem(Item item) {
        try {
            return item == RADAR_COMPASS.get();
        } catch (RuntimeException exception) {
            return false;
        }
    }

    /**
     * This listener offers only the radar block in the tab; the compass is not added here.
     */
    private static void addCreativeItems(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.FUNCTIONAL_BLOCKS) {
            event.accept(new ItemStack(TARGET_RADAR.get()));
        }
    }
}
