/*
 * Decides whether an item is a flower or a music disc, and lists every registered item of either
 * kind. Flowers match a flower item tag under the minecraft or forge namespace, or else a flower
 * block tag on the block's default state. Discs match a disc tag or are a RecordItem. The mod's
 * own compendium and disc bag never match. Each list call scans the whole Forge item registry,
 * drops items with no key and sorts by namespace then path. The count and getAll methods switch on
 * CollectionType.
 */
package com.taobao.liyu.lilacboss.util;

import com.taobao.liyu.lilacboss.init.ModItems;
import com.taobao.liyu.lilacboss.service.CollectionType;

import java.util.Comparator;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.RecordItem;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public final class FlowerRegistryHelper {
    /**
     * Every test checks both the minecraft and forge namespaces, so items tagged only under forge
     * still count.
     */
    private static final TagKey<Item> MINECRAFT_FLOWER_ITEMS = ItemTags.create(new ResourceLocation("minecraft", "flowers"));
    private static final TagKey<Item> FORGE_FLOWER_ITEMS = ItemTags.create(new ResourceLocation("forge", "flowers"));
    private static final TagKey<Block> MINECRAFT_FLOWER_BLOCKS = BlockTags.create(new ResourceLocation("minecraft", "flowers"));
    private static final TagKey<Block> FORGE_FLOWER_BLOCKS = BlockTags.create(new ResourceLocation("forge", "flowers"));
    private static final TagKey<Item> MINECRAFT_MUSIC_DISC_ITEMS = ItemTags.create(new ResourceLocation("minecraft", "music_discs"));
    private static final TagKey<Item> FORGE_MUSIC_DISC_ITEMS = ItemTags.create(new ResourceLocation("forge", "music_discs"));

    private FlowerRegistryHelper() {
    }

    public static boolean isFlower(ItemStack stack) {
        // An empty stack is rejected before its item is inspected.
        return !stack.m_41619_() && isFlower(stack.m_41720_());
    }

    public static boolean isFlower(Item item) {
        // Keeps the mod's own accessories out of the collection even if some tag would include
        // them.
        if (isOwnAccessory(item)) {
            return false;
        }

        // A fresh one-item stack is built only to run the item-tag query.
        ItemStack probe = new ItemStack(item);
        if (probe.m_204117_(MINECRAFT_FLOWER_ITEMS) || probe.m_204117_(FORGE_FLOWER_ITEMS)) {
            return true;
        }

        // Covers flower blocks whose item carries no flower item tag.
        return item instanceof BlockItem blockItem
                && (blockItem.m_40614_().m_49966_().m_204336_(MINECRAFT_FLOWER_BLOCKS)
                || blockItem.m_40614_().m_49966_().m_204336_(FORGE_FLOWER_BLOCKS));
    }

    public static boolean isMusicDisc(ItemStack stack) {
        return !stack.m_41619_() && isMusicDisc(stack.m_41720_());
    }

    public static boolean isMusicDisc(Item item) {
        if (isOwnAccessory(item)) {
            return false;
        }
        ItemStack probe = new ItemStack(item);
        // Any one of the two tags or the RecordItem type is enough.
        return probe.m_204117_(MINECRAFT_MUSIC_DISC_ITEMS)
                || probe.m_204117_(FORGE_MUSIC_DISC_ITEMS)
                || item instanceof RecordItem;
    }

    public static boolean isCollectable(CollectionType type, ItemStack stack) {
        return switch (type) {
            case FLOWER -> isFlower(stack);
            case MUSIC_DISC -> isMusicDisc(stack);
        };
    }

    /**
     * Builds the full sorted list just to count it, so each call costs a registry scan.
     */
    public static int getTotalCount(CollectionType type) {
        return switch (type) {
            case FLOWER -> getAllFlowers().size();
            case MUSIC_DISC -> getAllMusicDiscs().size();
        };
    }

    public static List<ItemEntry> getAll(CollectionType type) {
        return switch (type) {
            // FlowerEntry 与 ItemEntry 是同构 record：直接逐实例映射一次。
            case FLOWER -> getAllFlowers().stream()
                    .map(entry -> new ItemEntry(entry.id(), entry.item()))
                    .toList();
            case MUSIC_DISC -> getAllMusicDiscs();
        };
    }

    /**
     * Sort example: a_mod:rose comes before minecraft:poppy because namespace a_mod sorts first;
     * within one namespace, minecraft:allium precedes minecraft:poppy by path.
     */
    public static List<FlowerEntry> getAllFlowers() {
        return ForgeRegistries.ITEMS.getValues()
                .stream()
                .filter(FlowerRegistryHelper::isFlower)
                .map(item -> new FlowerEntry(ForgeRegistries.ITEMS.getKey(item), item))
                .filter(entry -> entry.id() != null)
                .sorted(Comparator
                        .comparing((FlowerEntry entry) -> entry.id().m_135827_())
                        .thenComparing(entry -> entry.id().m_135815_()))
                .toList();
    }

    public static List<ItemEntry> getAllMusicDiscs() {
        return ForgeRegistries.ITEMS.getValues()
                .stream()
                .filter(FlowerRegistryHelper::isMusicDisc)
                .map(item -> new ItemEntry(ForgeRegistries.ITEMS.getKey(item), item))
                .filter(entry -> entry.id() != null)
                .sorted(Comparator
                        .comparing((ItemEntry entry) -> entry.id().m_135827_())
                        .thenComparing(entry -> entry.id().m_135815_()))
                .toList();
    }

    /**
     * Compares by identity against the registered accessory objects, so it needs those registry
     * objects to be resolved first.
     */
    private static boolean isOwnAccessory(Item item) {
        return item == ModItems.BLOSSOM_COMPENDIUM.get() || item == ModItems.MUSIC_DISC_BAG.get();
    }

    /**
     * getAllFlowers returns this type; getAll converts it to ItemEntry so both collection types
     * share one list type.
     */
    public record FlowerEntry(ResourceLocation id, Item item) {
    }

    public record ItemEntry(ResourceLocation id, Item item) {
    }
}
