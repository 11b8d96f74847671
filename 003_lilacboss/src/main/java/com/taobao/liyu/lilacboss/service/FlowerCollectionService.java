/*
 * Tracks which collectable items, flowers and music discs, a server player has held, and turns
 * that progress into rewards. scanInventory walks the player's inventory stacks, adds unseen
 * registry ids to the sets kept by FlowerCollectionData and messages the player. applyBonuses
 * turns the stored flower count into additive attribute modifiers, and applyCollectionEffects maps
 * each collection's level to a mob effect while the matching curio is equipped. Every method is
 * static and the only shared fields are the fixed modifier UUIDs; per-player state lives in
 * FlowerCollectionData. Curios equipment checks gate the effects and, together with the
 * full-collection check, activateWildGrowth's bonemeal pulse.
 */
package com.taobao.liyu.lilacboss.service;

import com.taobao.liyu.lilacboss.config.FlowerCollectionConfig;
import com.taobao.liyu.lilacboss.data.FlowerCollectionData;
import com.taobao.liyu.lilacboss.init.ModEffects;
import com.taobao.liyu.lilacboss.init.ModItems;
import com.taobao.liyu.lilacboss.util.FlowerRegistryHelper;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.CuriosApi;

public final class FlowerCollectionService {
    /**
     * Fixed ids let updateModifier find and replace its own modifier on each call instead of
     * stacking a new one; changing a value means modifiers stored under the old id are no longer
     * found or removed here.
     */
    private static final UUID ATTACK_DAMAGE_UUID = UUID.fromString("5c3d0f0a-7c82-4d2f-a03e-3e242f63ff90");
    private static final UUID ARMOR_UUID = UUID.fromString("e2a129f7-55f0-46ee-b4e8-62ab2b7d859f");
    private static final UUID ARMOR_TOUGHNESS_UUID = UUID.fromString("1af54daa-a3dd-4b4c-93c6-b8d4c4f14d01");
    private static final UUID MAX_HEALTH_UUID = UUID.fromString("ce4f4680-0732-4687-a196-0f31b2f2394c");

    private FlowerCollectionService() {
    }

    public static boolean scanInventory(ServerPlayer player) {
        // Two separate assignments rather than one || chain, so the music disc scan still runs
        // after a flower change. With requireCharmInInventory on, the flower scan runs only while
        // the compendium is carried or worn and the disc scan only while the bag is equipped;
        // with it off both always run.
        boolean anywhere = !FlowerCollectionConfig.REQUIRE_CHARM_IN_INVENTORY.get();
        boolean flowerChanged = (anywhere || hasCompendium(player)) && scanInventory(player, CollectionType.FLOWER);
        boolean musicDiscChanged = (anywhere || hasEquippedMusicDiscBag(player))
                && scanInventory(player, CollectionType.MUSIC_DISC);

        // True when either collection gained at least one id in this call.
        return flowerChanged || musicDiscChanged;
    }

    /**
     * Returns true only when at least one unseen id was found. collectFromStacks adds to the
     * stored set in place and copies each id that set did not already hold into newlyCollected,
     * kept in encounter order by the LinkedHashSet.
     */
    private static boolean scanInventory(ServerPlayer player, CollectionType type) {
        Set<ResourceLocation> collected = FlowerCollectionData.getCollected(player, type);
        Set<ResourceLocation> newlyCollected = new LinkedHashSet<>();
        Inventory inventory = player.m_150109_();

        // The three stack lists f_35974_, f_35975_ and f_35976_ are scanned in turn; an id found
        // in several stacks or lists is recorded once, because collected.add returns false for a
        // repeat.
        collectFromStacks(type, inventory.f_35974_, collected, newlyCollected);
        collectFromStacks(type, inventory.f_35975_, collected, newlyCollected);
        collectFromStacks(type, inventory.f_35976_, collected, newlyCollected);

        if (newlyCollected.isEmpty()) {
            return false;
        }

        // Saving and messaging happen only when something new was added, so an unchanged scan
        // writes nothing; the save comes before the message.
        FlowerCollectionData.setCollected(player, type, collected);
        notifyCollection(player, type, newlyCollected);

        return true;
    }

    public static void applyBonuses(ServerPlayer player) {
        // With requireCharmInInventory on, the compendium must be in the main inventory, the
        // offhand or a curio slot; without it the count is 0, which strips every modifier below.
        boolean active = !FlowerCollectionConfig.REQUIRE_CHARM_IN_INVENTORY.get() || hasCompendium(player);
        // The stored count passes through getEffectiveFlowerCount before being multiplied; for
        // example an effective count of 4 with ARMOR_PER_FLOWER at 0.5 gives an armor modifier of
        // 2.0.
        int effectiveCount = active
                ? FlowerCollectionConfig.getEffectiveFlowerCount(FlowerCollectionData.getCollectedCount(player))
                : 0;

        updateModifier(player, Attributes.f_22281_, ATTACK_DAMAGE_UUID,
                "blossom_attack_damage", effectiveCount * FlowerCollectionConfig.ATTACK_DAMAGE_PER_FLOWER.get());
        updateModifier(player, Attributes.f_22284_, ARMOR_UUID,
                "blossom_armor", effectiveCount * FlowerCollectionConfig.ARMOR_PER_FLOWER.get());
        updateModifier(player, Attributes.f_22285_, ARMOR_TOUGHNESS_UUID,
                "blossom_armor_toughness", effectiveCount * FlowerCollectionConfig.ARMOR_TOUGHNESS_PER_FLOWER.get());
        updateModifier(player, Attributes.f_22276_, MAX_HEALTH_UUID,
                "blossom_max_health", effectiveCount * FlowerCollectionConfig.MAX_HEALTH_PER_FLOWER.get());

        if (player.m_21223_() > player.m_21233_()) {
            player.m_21153_(player.m_21233_());
        }
    }

    public static void applyCollectionEffects(ServerPlayer player) {
        // Unlike applyBonuses, the effects ignore the config flag and count only a compendium or
        // bag equipped in a curio slot; carrying it in the inventory gives level 0, which removes
        // the effect.
        int blossomHeartLevel = hasEquippedCompendium(player)
                ? getCollectionLevel(player, CollectionType.FLOWER)
                : 0;
        int soloLevel = hasEquippedMusicDiscBag(player)
                ? getCollectionLevel(player, CollectionType.MUSIC_DISC)
                : 0;

        updateEffect(player, ModEffects.BLOSSOM_HEART.get(), blossomHeartLevel);
        updateEffect(player, ModEffects.SOLO.get(), soloLevel);
    }

    /**
     * Checks the f_35974_ list, then f_35976_, then curio slots, returning on the first match;
     * stacks in f_35975_ are not checked here.
     */
    public static boolean hasCompendium(ServerPlayer player) {
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_150930_(ModItems.BLOSSOM_COMPENDIUM.get())) {
                return true;
            }
        }

        for (ItemStack stack : player.m_150109_().f_35976_) {
            if (stack.m_150930_(ModItems.BLOSSOM_COMPENDIUM.get())) {
                return true;
            }
        }

        // resolve() turns the capability into an Optional, so a player with no curios handler
        // yields false.
        return CuriosApi.getCuriosInventory(player)
                .resolve()
                .map(handler -> handler.isEquipped(ModItems.BLOSSOM_COMPENDIUM.get()))
                .orElse(false);
    }

    public static boolean hasEquippedCompendium(ServerPlayer player) {
        return CuriosApi.getCuriosInventory(player)
                .resolve()
                .map(handler -> handler.isEquipped(ModItems.BLOSSOM_COMPENDIUM.get()))
                .orElse(false);
    }

    public static boolean hasEquippedMusicDiscBag(ServerPlayer player) {
        return CuriosApi.getCuriosInventory(player)
                .resolve()
                .map(handler -> handler.isEquipped(ModItems.MUSIC_DISC_BAG.get()))
                .orElse(false);
    }

    /**
     * Both items must sit in slots whose identifier is exactly "box"; equipping either one in any
     * other slot does not count.
     */
    public static boolean hasBoxResonance(ServerPlayer player) {
        return hasEquippedInSlot(player, ModItems.BLOSSOM_COMPENDIUM.get(), "box")
                && hasEquippedInSlot(player, ModItems.MUSIC_DISC_BAG.get(), "box");
    }

    /**
     * The level comes from CollectionProgress.levelFor, given the stored count for the type and
     * the registry's total for that type.
     */
    public static int getCollectionLevel(ServerPlayer player, CollectionType type) {
        return CollectionProgress.levelFor(
                FlowerCollectionData.getCollectedCount(player, type),
                FlowerRegistryHelper.getTotalCount(type)
        );
    }

    public static boolean hasCollectedAllFlowers(ServerPlayer player) {
        Set<ResourceLocation> collected = FlowerCollectionData.getCollectedFlowers(player);
        Set<ResourceLocation> registeredFlowers = new LinkedHashSet<>();
        FlowerRegistryHelper.getAllFlowers().forEach(entry -> registeredFlowers.add(entry.id()));
        // The emptiness check matters because containsAll of an empty set is true, which would
        // report completion when no flowers are registered; extra collected ids outside the
        // registry do not affect the result.
        return !registeredFlowers.isEmpty() && collected.containsAll(registeredFlowers);
    }

    public static boolean hasCollectedAllMusicDiscs(ServerPlayer player) {
        Set<ResourceLocation> collected = FlowerCollectionData.getCollectedMusicDiscs(player);
        Set<ResourceLocation> registeredMusicDiscs = new LinkedHashSet<>();
        FlowerRegistryHelper.getAllMusicDiscs().forEach(entry -> registeredMusicDiscs.add(entry.id()));
        return !registeredMusicDiscs.isEmpty() && collected.containsAll(registeredMusicDiscs);
    }

    public static boolean activateWildGrowth(ServerPlayer player) {
        // Fails early, with no block touched, unless the player is in a ServerLevel and the policy
        // accepts the pair of flags: compendium equipped and every flower collected.
        if (!(player.m_9236_() instanceof ServerLevel level)
                || !WildGrowthActivationPolicy.canActivate(
                hasEquippedCompendium(player),
                hasCollectedAllFlowers(player)
        )) {
            return false;
        }

        boolean applied = false;
        BlockPos center = player.m_20183_();

        // 3x3 area around the player: try the block below first, then the block at feet level
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                // Each of the nine columns gets at most one application, since the feet-level
                // block is tried only when the block below fails; for a player at (10, 64, 10) the
                // y=63 blocks from x 9..11 and z 9..11 are tried first.
                if (!tryApplyBonemeal(level, center.m_7918_(x, -1, z))) {
                    applied |= tryApplyBonemeal(level, center.m_7918_(x, 0, z));
                } else {
                    applied = true;
                }
            }
        }

        return applied;
    }

    /**
     * Steps run in order: the m_46749_ check on pos, then the block must be a BonemealableBlock,
     * then both m_7370_ and m_214167_ must pass before m_214148_ runs with the level's f_46441_
     * random. Returns true only when m_214148_ ran.
     */
    private static boolean tryApplyBonemeal(ServerLevel level, BlockPos pos) {
        if (!level.m_46749_(pos)) {
            return false;
        }

        BlockState state = level.m_8055_(pos);
        if (!(state.m_60734_() instanceof BonemealableBlock bonemealable)) {
            return false;
        }

        if (!bonemealable.m_7370_(level, pos, state, false)
                || !bonemealable.m_214167_(level, level.f_46441_, pos, state)) {
            return false;
        }

        bonemealable.m_214148_(level, level.f_46441_, pos, state);
        level.m_46796_(1505, pos, 0);
        return true;
    }

    /**
     * findCurios returns every equipped stack of the item; any one in a slot with the given
     * identifier is enough, and a missing curios handler gives false.
     */
    private static boolean hasEquippedInSlot(ServerPlayer player, Item item, String slotIdentifier) {
        return CuriosApi.getCuriosInventory(player)
                .resolve()
                .map(handler -> handler.findCurios(item).stream()
                        .anyMatch(result -> slotIdentifier.equals(result.slotContext().identifier())))
                .orElse(false);
    }

    private static void collectFromStacks(
            CollectionType type,
            Iterable<ItemStack> stacks,
            Set<ResourceLocation> collected,
            Set<ResourceLocation> newlyCollected
    ) {
        // FlowerRegistryHelper.isCollectable decides per type which stacks count; an item with no
        // registry key is skipped.
        for (ItemStack stack : stacks) {
            if (!FlowerRegistryHelper.isCollectable(type, stack)) {
                continue;
            }

            ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
            if (id != null && collected.add(id)) {
                newlyCollected.add(id);
            }
        }
    }

    private static void notifyCollection(
            ServerPlayer player,
            CollectionType type,
            Set<ResourceLocation> newlyCollected
    ) {
        // With messages turned off, the new ids are still saved by the caller; only the notice is
        // dropped.
        if (!FlowerCollectionConfig.COLLECTION_MESSAGE.get()) {
            return;
        }

        // One new id gets a message naming that item through its stack; if the registry lookup
        // yields null, the empty stack f_41583_ is used in its place. Several new ids in one scan
        // give a single message carrying the count, e.g. three flowers picked up together report
        // 3.
        if (newlyCollected.size() == 1) {
            ResourceLocation id = newlyCollected.iterator().next();
            ItemStack stack = ForgeRegistries.ITEMS.getValue(id) == null
                    ? ItemStack.f_41583_
                    : new ItemStack(ForgeRegistries.ITEMS.getValue(id));

            player.m_5661_(
                    Component.m_237110_(singleMessageKey(type), stack.m_41786_())
                            .m_130940_(ChatFormatting.GREEN),
                    true
            );
            return;
        }

        player.m_5661_(
                Component.m_237110_(multiMessageKey(type), newlyCollected.size())
                        .m_130940_(ChatFormatting.GREEN),
                true
        );
    }

    /**
     * Any type other than FLOWER falls through to the music disc key; multiMessageKey follows the
     * same rule.
     */
    private static String singleMessageKey(CollectionType type) {
        return type == CollectionType.FLOWER
                ? "message.lilac_boss.single"
                : "message.lilac_boss.music_disc.single";
    }

    private static String multiMessageKey(CollectionType type) {
        return type == CollectionType.FLOWER
                ? "message.lilac_boss.multi"
                : "message.lilac_boss.music_disc.multi";
    }

    /**
     * Leaves the attribute alone when the current modifier is within 0.00001 of the new amount,
     * e.g. 2.0 against 2.000001; otherwise removes the modifier by UUID and adds a fresh ADDITION
     * one. An amount of 0 only removes, and a player without the attribute is skipped.
     */
    private static void updateModifier(
            ServerPlayer player,
            Attribute attribute,
            UUID uuid,
            String name,
            double amount
    ) {
        AttributeInstance instance = player.m_21051_(attribute);
        if (instance == null) {
            return;
        }

        AttributeModifier existing = instance.m_22111_(uuid);
        if (existing != null && Math.abs(existing.m_22218_() - amount) < 0.00001) {
            return;
        }

        instance.m_22120_(uuid);
        if (amount != 0.0) {
            instance.m_22118_(new AttributeModifier(uuid, name, amount, AttributeModifier.Operation.ADDITION));
        }
    }

    /**
     * Level 0 or below removes the effect if present. Otherwise the amplifier is level minus one,
     * so level 3 gives amplifier 2. An existing instance with that amplifier is kept while
     * m_19557_ reports more than 40; in any other case it is replaced by a new instance of
     * duration 80 with all three flags true.
     */
    private static void updateEffect(ServerPlayer player, MobEffect effect, int level) {
        if (level <= 0) {
            if (player.m_21023_(effect)) {
                player.m_21195_(effect);
            }
            return;
        }

        int amplifier = level - 1;
        MobEffectInstance existing = player.m_21124_(effect);
        if (existing != null
                && existing.m_19564_() == amplifier
                && existing.m_19557_() > 40) {
            return;
        }

        player.m_7292_(new MobEffectInstance(effect, 80, amplifier, true, true, true));
    }
}
