// Stand-in for Minecraft's items, written from the lilac_boss calls (named by what the mod does with them), each
// registered under minecraft:; and the vanilla music discs (item tag minecraft:music_discs) and flowers (item tag
// minecraft:flowers: lilac and the items of the flower blocks) a collection counts.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    public static final Item f_42207_ = register("lilac", new Item(new Item.Properties()));
    public static final Item f_42419_ = register("netherite_scrap", new Item(new Item.Properties()));
    /**
     * These apples have no food properties, so unlike Minecraft they cannot be eaten.
     */
    public static final Item f_42436_ = register("golden_apple", new Item(new Item.Properties().m_41497_(Rarity.RARE)));
    public static final Item f_42437_ = register("enchanted_golden_apple", new Item(new Item.Properties().m_41497_(Rarity.EPIC)));
    public static final Item f_42690_ = register("enchanted_book", new EnchantedBookItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    public static final List<Item> MUSIC_DISCS = discs("13", "cat", "blocks", "chirp", "far", "mall", "mellohi", "stal", "strad", "ward",
            "11", "wait", "otherside", "5", "pigstep", "relic");

    static {
        Blocks.f_50016_.getClass();
        var registry = (net.minecraft.core.Registry<Item>) ForgeRegistries.ITEMS;
        registry.bindTag(ItemTags.f_13149_.location(), new ResourceLocation("lilac"), new ResourceLocation("blue_orchid"));
        Blocks.FLOWERS.forEach(b -> registry.bindTag(ItemTags.f_13149_.location(), ForgeRegistries.BLOCKS.getKey(b)));
    }

    private static List<Item> discs(String... names) {
        List<Item> out = new ArrayList<>();
        for (String name : names) {
            // Every disc gets comparator value 0 here, unlike Minecraft, where each disc has its
            // own value.
            out.add(register("music_disc_" + name, new RecordItem(0, SoundEvent.m_262824_(new ResourceLocation("music_disc." + name)),
                    new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE))));
            ((net.minecraft.core.Registry<Item>) ForgeRegistries.ITEMS).bindTag(ItemTags.f_13158_.location(), new ResourceLocation("music_disc_" + name));
        }
        return out;
    }

    private static Item register(String name, Item item) {
        return ((net.minecraft.core.Registry<Item>) ForgeRegistries.ITEMS).register(new ResourceLocation(name), item);
    }
}
