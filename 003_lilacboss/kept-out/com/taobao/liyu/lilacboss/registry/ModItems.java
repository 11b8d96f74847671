/*
 * Registers a single spawn egg item under the "lilac_boss" namespace.
 */
package com.taobao.liyu.lilacboss.registry;

import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "lilac_boss");

    /**
     * The egg takes the RegistryObject rather than its value, so the boss type is looked up
     * lazily; the two ints are the egg's base and spot colours.
     */
    public static final RegistryObject<Item> HUAYUE_SPAWN_EGG =
            ITEMS.register("huayue_spawn_egg", () ->
                    new ForgeSpawnEggItem(ModEntities.HUAYUE_BOSS, 0xC891E8, 0xF4D849, new Item.Properties()));
}
