/*
 * Declares the mod's two items through a deferred register: the scope and a compass item, each
 * limited to one per stack. The register and the creative-tab listener must both be attached to
 * the mod event bus during construction.
 */
package com.taobao.liyu.groundscope;

import net.minecraft.world.item.CompassItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {
	private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(GroundDesignatorScope.MOD_ID);

	/**
	 * Stack size 1 keeps each scope and its binding id on one item.
	 */
	public static final DeferredItem<GroundDesignatorScopeItem> GROUND_DESIGNATOR_SCOPE = ITEMS.registerItem("ground_designator_scope", GroundDesignatorScopeItem::new, new Item.Properties().stacksTo(1));
	public static final DeferredItem<CompassItem> GROUND_DESIGNATOR_COMPASS = ITEMS.registerItem("ground_designator_compass", CompassItem::new, new Item.Properties().stacksTo(1));

	private ModItems() {
	}

	public static void register(IEventBus modEventBus) {
		ITEMS.register(modEventBus);
		modEventBus.addListener(ModItems::addCreativeItems);
	}

	/**
	 * Reports whether an item is the designator compass. get() throws when the deferred item is
	 * not yet bound, and this method turns that into false rather than failing.
	 */
	public static boolean isDesignatorCompassItem(Item item) {
		try {
			return item == GROUND_DESIGNATOR_COMPASS.get();
		} catch (RuntimeException exception) {
			return false;
		}
	}

	private static void addCreativeItems(BuildCreativeModeTabContentsEvent event) {
		// Only the scope is listed, in the tools and utilities tab.
		if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
			event.accept(new ItemStack(GROUND_DESIGNATOR_SCOPE.get()));
		}
	}
}
