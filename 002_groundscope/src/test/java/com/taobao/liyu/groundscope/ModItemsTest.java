/*
 * Looks both items up by their registry ids and checks that each stacks to 1. It also checks that
 * the tools and utilities creative tab holds the scope alone, without the compass.
 */
package com.taobao.liyu.groundscope;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class ModItemsTest extends ScopeHost {
	@Test
	void bothItemsAreRegisteredAndOnlyTheScopeIsInTheToolsTab() {
		Item scopeItem = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("ground_designator_scope", "ground_designator_scope"));
		Item compassItem = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("ground_designator_scope", "ground_designator_compass"));

		assertEquals(1, scopeItem.getDefaultMaxStackSize());
		assertEquals(1, compassItem.getDefaultMaxStackSize());
		// The whole tab's contents are compared, so any other item added there would fail this
		// check.
		assertEquals(List.of(scopeItem), host.creativeTabs.get(CreativeModeTabs.TOOLS_AND_UTILITIES).stream().map(ItemStack::getItem).toList());
	}
}
