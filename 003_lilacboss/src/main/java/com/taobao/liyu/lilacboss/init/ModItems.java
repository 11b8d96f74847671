/*
 * Declares every item in the lilac_boss namespace as a RegistryObject from one DeferredRegister.
 * Each item is built later by its supplier lambda, not when the class loads. The entries are spawn
 * eggs tied to ModEntities objects, custom item classes from the items package, BlockItem wrappers
 * around ModBlocks entries, plain Items, and four armor pieces that share
 * OrchidArmorMaterial.ORCHID. The rest are vanilla tool types made into anonymous subclasses that
 * report isDamageable as false. Other code reads the built items through each field's get(), which
 * works only after Forge has run the register's suppliers during item registration.
 */
package com.taobao.liyu.lilacboss.init;

import com.taobao.liyu.lilacboss.items.AdaptiveNecklaceItem;
import com.taobao.liyu.lilacboss.items.BlossomCompendiumItem;
import com.taobao.liyu.lilacboss.items.ExperienceSatiationPotionItem;
import com.taobao.liyu.lilacboss.items.FlowerBladeItem;
import com.taobao.liyu.lilacboss.items.FrostSwordItem;
import com.taobao.liyu.lilacboss.items.HuayueBladeItem;
import com.taobao.liyu.lilacboss.items.MusicDiscBagItem;
import com.taobao.liyu.lilacboss.items.OrchidArmorItem;
import com.taobao.liyu.lilacboss.items.OrchidArmorMaterial;
import com.taobao.liyu.lilacboss.items.OrchidSpriteWandItem;
import com.taobao.liyu.lilacboss.items.OrchidSwordItem;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.Tiers;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {

    /**
     * ITEMS must stay declared above every register call. Static fields initialize top to bottom,
     * so moving it lower would leave it null when the first ITEMS.register runs, and class loading
     * would fail with a NullPointerException. Its suppliers run only once ITEMS is registered with
     * an event bus and Forge fires the item registry event.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "lilac_boss");

    /**
     * ForgeSpawnEggItem takes the ModEntities RegistryObject itself as an entity-type supplier, so
     * the entity type is looked up lazily and this item can reference another deferred registry.
     * The two int arguments are the egg's background and highlight colours.
     */
    public static final RegistryObject<Item> HUAYUE_SPAWN_EGG = ITEMS.register(
            "huayue_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    ModEntities.HUAYUE_BOSS,
                    0xC891E8,
                    0xF4D849,
                    new Item.Properties()));

    public static final RegistryObject<Item> STINGING_ORCHID_SPAWN_EGG = ITEMS.register(
            "stinging_orchid_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    ModEntities.STINGING_ORCHID,
                    0x74B765,
                    0xD46AAE,
                    new Item.Properties()));

    public static final RegistryObject<Item> ORCHID_SPRITE_SPAWN_EGG = ITEMS.register(
            "orchid_sprite_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    ModEntities.ORCHID_SPRITE,
                    0x74B765,
                    0x9B59B6,
                    new Item.Properties()));

    /**
     * BLOSSOM_COMPENDIUM, MUSIC_DISC_BAG and ADAPTIVE_NECKLACE share the chain m_41487_(1) then
     * m_41497_(Rarity.RARE); EXPERIENCE_SATIATION_POTION passes 16 to m_41487_ and uses
     * Rarity.UNCOMMON instead.
     */
    public static final RegistryObject<Item> BLOSSOM_COMPENDIUM = ITEMS.register(
            "blossom_compendium",
            () -> new BlossomCompendiumItem(new Item.Properties()
                    .m_41487_(1)
                    .m_41497_(Rarity.RARE)));

    public static final RegistryObject<Item> MUSIC_DISC_BAG = ITEMS.register(
            "music_disc_bag",
            () -> new MusicDiscBagItem(new Item.Properties()
                    .m_41487_(1)
                    .m_41497_(Rarity.RARE)));

    public static final RegistryObject<Item> ADAPTIVE_NECKLACE = ITEMS.register(
            "adaptive_necklace",
            () -> new AdaptiveNecklaceItem(new Item.Properties()
                    .m_41487_(1)
                    .m_41497_(Rarity.RARE)));

    public static final RegistryObject<Item> EXPERIENCE_SATIATION_POTION = ITEMS.register(
            "experience_satiation_potion",
            () -> new ExperienceSatiationPotionItem(new Item.Properties()
                    .m_41487_(16)
                    .m_41497_(Rarity.UNCOMMON)));

    /**
     * Calling ModBlocks.NETHERITE_ANVIL.get() inside the supplier is what makes this work. Forge
     * registers blocks before items, so the block exists when this lambda runs, whereas calling
     * get() during class loading would throw because the block is not registered yet.
     */
    public static final RegistryObject<Item> NETHERITE_ANVIL = ITEMS.register(
            "netherite_anvil",
            () -> new BlockItem(ModBlocks.NETHERITE_ANVIL.get(), new Item.Properties().m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> CHIPPED_NETHERITE_ANVIL = ITEMS.register(
            "chipped_netherite_anvil",
            () -> new BlockItem(ModBlocks.CHIPPED_NETHERITE_ANVIL.get(), new Item.Properties().m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> FROST_SWORD = ITEMS.register(
            "frost_sword",
            () -> new FrostSwordItem(new Item.Properties().m_41497_(Rarity.EPIC).m_41486_()));

    public static final RegistryObject<Item> FROST_SMITHING_TEMPLATE = ITEMS.register(
            "frost_smithing_template",
            () -> new Item(new Item.Properties().m_41497_(Rarity.RARE)));

    public static final RegistryObject<Item> HUAYUE_ALTAR = ITEMS.register(
            "huayue_altar",
            () -> new BlockItem(ModBlocks.HUAYUE_ALTAR.get(), new Item.Properties().m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> TAB_ICON = ITEMS.register(
            "tab_icon",
            () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> HUAYUE_BLADE = ITEMS.register(
            "huayue_blade",
            () -> new HuayueBladeItem(new Item.Properties().m_41497_(Rarity.EPIC).m_41486_()));

    /**
     * The four armor fields differ only in ArmorItem.Type. OrchidArmorMaterial reads each piece's
     * defense from that type's ordinal, and isWearingFullSet compares worn stacks against exactly
     * these four RegistryObjects, so adding or renaming a piece means updating that check too.
     */
    public static final RegistryObject<Item> ORCHID_HELMET = ITEMS.register(
            "orchid_helmet",
            () -> new OrchidArmorItem(OrchidArmorMaterial.ORCHID, ArmorItem.Type.HELMET, new Item.Properties()));

    public static final RegistryObject<Item> ORCHID_CHESTPLATE = ITEMS.register(
            "orchid_chestplate",
            () -> new OrchidArmorItem(OrchidArmorMaterial.ORCHID, ArmorItem.Type.CHESTPLATE, new Item.Properties()));

    public static final RegistryObject<Item> ORCHID_LEGGINGS = ITEMS.register(
            "orchid_leggings",
            () -> new OrchidArmorItem(OrchidArmorMaterial.ORCHID, ArmorItem.Type.LEGGINGS, new Item.Properties()));

    public static final RegistryObject<Item> ORCHID_BOOTS = ITEMS.register(
            "orchid_boots",
            () -> new OrchidArmorItem(OrchidArmorMaterial.ORCHID, ArmorItem.Type.BOOTS, new Item.Properties()));

    public static final RegistryObject<Item> ORCHID_SPRITE_WAND = ITEMS.register(
            "orchid_sprite_wand",
            () -> new OrchidSpriteWandItem(new Item.Properties()
                    .m_41503_(8)
                    .m_41497_(Rarity.RARE)));

    public static final RegistryObject<Item> ZHELAN_ALTAR = ITEMS.register(
            "zhelan_altar",
            () -> new BlockItem(ModBlocks.ZHELAN_ALTAR.get(), new Item.Properties().m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> ORCHID_INGOT = ITEMS.register(
            "orchid_ingot",
            () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> ORCHID_NUGGET = ITEMS.register(
            "orchid_nugget",
            () -> new Item(new Item.Properties()));

    /**
     * The field is ORCHID_BLOCK_ITEM but the registry path is "orchid_block" without the suffix;
     * Java code uses the field, while anything referring to the item by id uses the path.
     */
    public static final RegistryObject<Item> ORCHID_BLOCK_ITEM = ITEMS.register(
            "orchid_block",
            () -> new BlockItem(ModBlocks.ORCHID_BLOCK.get(), new Item.Properties()));

    public static final RegistryObject<Item> ORCHID_SWORD = ITEMS.register(
            "orchid_sword",
            () -> new OrchidSwordItem(new Item.Properties().m_41497_(Rarity.EPIC).m_41486_()));

    /**
     * The vanilla constructor adds these modifiers on top of the tier. Tiers.NETHERITE carries an
     * attack bonus of 4, so this pickaxe gives 1 + 4 + the player's base 1 = 6 attack damage, and
     * an attack speed of 4.0 - 2.8 = 1.2. Overriding isDamageable keeps uses from wearing the
     * stack down, and the axe, shovel and hoe repeat the pattern.
     */
    public static final RegistryObject<Item> ORCHID_PICKAXE = ITEMS.register(
            "orchid_pickaxe",
            () -> new PickaxeItem(Tiers.NETHERITE, 1, -2.8F, new Item.Properties().m_41497_(Rarity.EPIC).m_41486_()) {
                @Override
                public boolean isDamageable(ItemStack stack) { return false; }
            });

    public static final RegistryObject<Item> ORCHID_AXE = ITEMS.register(
            "orchid_axe",
            () -> new AxeItem(Tiers.NETHERITE, 5.0F, -3.0F, new Item.Properties().m_41497_(Rarity.EPIC).m_41486_()) {
                @Override
                public boolean isDamageable(ItemStack stack) { return false; }
            });

    public static final RegistryObject<Item> ORCHID_SHOVEL = ITEMS.register(
            "orchid_shovel",
            () -> new ShovelItem(Tiers.NETHERITE, 1.5F, -3.0F, new Item.Properties().m_41497_(Rarity.EPIC).m_41486_()) {
                @Override
                public boolean isDamageable(ItemStack stack) { return false; }
            });

    /**
     * A -4 modifier exactly cancels the netherite bonus of 4, leaving only the player's base
     * damage, and a 0.0F speed modifier keeps the base attack speed of 4.0.
     */
    public static final RegistryObject<Item> ORCHID_HOE = ITEMS.register(
            "orchid_hoe",
            () -> new HoeItem(Tiers.NETHERITE, -4, 0.0F, new Item.Properties().m_41497_(Rarity.EPIC).m_41486_()) {
                @Override
                public boolean isDamageable(ItemStack stack) { return false; }
            });

    public static final RegistryObject<Item> ORCHID_SMITHING_TEMPLATE = ITEMS.register(
            "orchid_smithing_template",
            () -> new Item(new Item.Properties().m_41497_(Rarity.RARE)));

    /**
     * The field name BAIHUA_INGOT and the registry path "flower_ingot" differ; Java code must use
     * the field, while anything referring to the item by id uses the path.
     */
    public static final RegistryObject<Item> BAIHUA_INGOT = ITEMS.register(
            "flower_ingot",
            () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> FLOWER_BLADE = ITEMS.register(
            "flower_blade",
            () -> new FlowerBladeItem(new Item.Properties().m_41497_(Rarity.EPIC).m_41486_()));

    /**
     * The private constructor keeps the class a holder for static registry fields only.
     */
    private ModItems() {}
}
