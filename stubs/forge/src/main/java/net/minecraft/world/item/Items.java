// Stand-in for Minecraft's items, written from the lilac_boss calls (named by what the mod does with them), each
// registered under minecraft:; the flowers and music_discs item tags are bound here.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    public static final Item f_42207_ = register("lilac", new Item(new Item.Properties()));
    public static final Item f_42419_ = register("netherite_scrap", new Item(new Item.Properties()));
    public static final Item f_42436_ = register("golden_apple", new Item(new Item.Properties().m_41497_(Rarity.RARE)));
    public static final Item f_42437_ = register("enchanted_golden_apple", new Item(new Item.Properties().m_41497_(Rarity.EPIC)));
    public static final Item f_42690_ = register("enchanted_book", new EnchantedBookItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));

    /** Two music discs (the music_discs item tag), so the mod's disc trades have a choice; nothing plays them. */
    public static final Item MUSIC_DISC_13 = register("music_disc_13", new RecordItem(1, null, new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));
    public static final Item MUSIC_DISC_CAT = register("music_disc_cat", new RecordItem(2, null, new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));

    static {
        Blocks.f_50016_.getClass();
        var items = (net.minecraft.core.Registry<Item>) ForgeRegistries.ITEMS;
        items.bindTag(net.minecraft.tags.ItemTags.f_13149_.location(), new ResourceLocation("dandelion"), new ResourceLocation("poppy"), new ResourceLocation("blue_orchid"));
        items.bindTag(net.minecraft.tags.ItemTags.f_13158_.location(), new ResourceLocation("music_disc_13"), new ResourceLocation("music_disc_cat"));
    }

    private static Item register(String name, Item item) {
        return ((net.minecraft.core.Registry<Item>) ForgeRegistries.ITEMS).register(new ResourceLocation(name), item);
    }
}
