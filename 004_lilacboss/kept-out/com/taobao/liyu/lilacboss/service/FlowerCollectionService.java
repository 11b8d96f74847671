/*
 * Tracks which flower and music-disc items a player has carried and turns that collection into
 * attribute bonuses, status effects and a bone-meal ability. scanInventory reads the stored set
 * for each type, adds ids found in the main, armor and offhand stacks, writes the set back only
 * when something new appeared, and then shows an action-bar message. applyBonuses and
 * applyCollectionEffects replace fixed-UUID modifiers and short effects on each call, so calling
 * them repeatedly does not stack anything. Curios equipment checks decide whether the bonuses,
 * effects and wild growth are active.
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
   * Fixed UUIDs let each call find and replace its own modifier instead of adding another one
   * beside it.
   */
  private static final UUID ATTACK_DAMAGE_UUID = UUID.fromString("5c3d0f0a-7c82-4d2f-a03e-3e242f63ff90");
  private static final UUID ARMOR_UUID = UUID.fromString("e2a129f7-55f0-46ee-b4e8-62ab2b7d859f");
  private static final UUID ARMOR_TOUGHNESS_UUID = UUID.fromString("1af54daa-a3dd-4b4c-93c6-b8d4c4f14d01");
  private static final UUID MAX_HEALTH_UUID = UUID.fromString("ce4f4680-0732-4687-a196-0f31b2f2394c");

  private FlowerCollectionService() {
  }

  /**
   * The two results are held in separate locals so that the music-disc scan still runs when the
   * flower scan has already found something.
   */
  public static boolean scanInventory(ServerPlayer player) {
    boolean flowerChanged = scanInventory(player, CollectionType.FLOWER);
    boolean musicDiscChanged = scanInventory(player, CollectionType.MUSIC_DISC);
    return flowerChanged || musicDiscChanged;
  }

  /**
   * collectFromStacks adds new ids to the collected set, and that set is written back only when at
   * least one id was new. Several stacks of the same item count once, because a repeated add
   * returns false.
   */
  private static boolean scanInventory(ServerPlayer player, CollectionType type) {
    Set<ResourceLocation> collected = FlowerCollectionData.getCollected(player, type);
    // Insertion order is kept, so with exactly one new id the message names that item.
    Set<ResourceLocation> newlyCollected = new LinkedHashSet<>();

    Inventory inventory = player.getInventory();
    collectFromStacks(type, inventory.items, collected, newlyCollected);
    collectFromStacks(type, inventory.armor, collected, newlyCollected);
    collectFromStacks(type, inventory.offhand, collected, newlyCollected);

    if (newlyCollected.isEmpty()) {
      return false;
    }

    FlowerCollectionData.setCollected(player, type, collected);
    notifyCollection(player, type, newlyCollected);
    return true;
  }

  /**
   * Bonuses are active when the config does not require the charm, or when a compendium is
   * anywhere it is searched for. When they are inactive the count is 0, so every modifier is
   * removed. For example, an effective count of 4 with 0.5 attack damage per flower gives +2.0.
   */
  public static void applyBonuses(ServerPlayer player) {
    boolean active = !FlowerCollectionConfig.REQUIRE_CHARM_IN_INVENTORY.get() || hasCompendium(player);
    int effectiveCount = active ? FlowerCollectionConfig.getEffectiveFlowerCount(FlowerCollectionData.getCollectedCount(player)) : 0;

    updateModifier(player, Attributes.ATTACK_DAMAGE, ATTACK_DAMAGE_UUID, "blossom_attack_damage",
        effectiveCount * FlowerCollectionConfig.ATTACK_DAMAGE_PER_FLOWER.get());
    updateModifier(player, Attributes.ARMOR, ARMOR_UUID, "blossom_armor",
        effectiveCount * FlowerCollectionConfig.ARMOR_PER_FLOWER.get());
    updateModifier(player, Attributes.ARMOR_TOUGHNESS, ARMOR_TOUGHNESS_UUID, "blossom_armor_toughness",
        effectiveCount * FlowerCollectionConfig.ARMOR_TOUGHNESS_PER_FLOWER.get());
    updateModifier(player, Attributes.MAX_HEALTH, MAX_HEALTH_UUID, "blossom_max_health",
        effectiveCount * FlowerCollectionConfig.MAX_HEALTH_PER_FLOWER.get());

    // A lower max-health modifier can leave current health above the new cap, so health is clamped
    // down to it.
    if (player.getHealth() > player.getMaxHealth()) {
      player.setHealth(player.getMaxHealth());
    }
  }

  /**
   * Each effect gets its collection level only while the matching curio is equipped. Otherwise
   * level 0 removes the effect.
   */
  public static void applyCollectionEffects(ServerPlayer player) {
    int blossomHeartLevel = hasEquippedCompendium(player) ? getCollectionLevel(player, CollectionType.FLOWER) : 0;
    int soloLevel = hasEquippedMusicDiscBag(player) ? getCollectionLevel(player, CollectionType.MUSIC_DISC) : 0;

    updateEffect(player, ModEffects.BLOSSOM_HEART.get(), blossomHeartLevel);
    updateEffect(player, ModEffects.SOLO.get(), soloLevel);
  }

  /**
   * Searches the main inventory, then the offhand, then Curios slots, and stops at the first
   * match. Armor slots are not searched.
   */
  public static boolean hasCompendium(ServerPlayer player) {
    for (ItemStack stack : player.getInventory().items) {
      if (stack.is(ModItems.BLOSSOM_COMPENDIUM.get())) {
        return true;
      }
    }

    for (ItemStack stack : player.getInventory().offhand) {
      if (stack.is(ModItems.BLOSSOM_COMPENDIUM.get())) {
        return true;
      }
    }

    // A player without a Curios inventory yields an empty optional, which counts as not equipped.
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
   * Needs both the compendium and the disc bag, each sitting in a Curios slot whose identifier is
   * "box".
   */
  public static boolean hasBoxResonance(ServerPlayer player) {
    return hasEquippedInSlot(player, ModItems.BLOSSOM_COMPENDIUM.get(), "box")
        && hasEquippedInSlot(player, ModItems.MUSIC_DISC_BAG.get(), "box");
  }

  /**
   * Compares the player's count for this type with the number of registered items of that type.
   * See CollectionProgress.levelFor for the 0–10 scale.
   */
  public static int getCollectionLevel(ServerPlayer player, CollectionType type) {
    return CollectionProgress.levelFor(FlowerCollectionData.getCollectedCount(player, type),
        FlowerRegistryHelper.getTotalCount(type));
  }

  public static boolean hasCollectedAllFlowers(ServerPlayer player) {
    Set<ResourceLocation> collected = FlowerCollectionData.getCollectedFlowers(player);
    Set<ResourceLocation> registeredFlowers = new LinkedHashSet<>();
    FlowerRegistryHelper.getAllFlowers().forEach(entry -> registeredFlowers.add(entry.id()));
    // An empty registry returns false, because containsAll on an empty set would otherwise report
    // completion.
    return !registeredFlowers.isEmpty() && collected.containsAll(registeredFlowers);
  }

  public static boolean hasCollectedAllMusicDiscs(ServerPlayer player) {
    Set<ResourceLocation> collected = FlowerCollectionData.getCollectedMusicDiscs(player);
    Set<ResourceLocation> registeredMusicDiscs = new LinkedHashSet<>();
    FlowerRegistryHelper.getAllMusicDiscs().forEach(entry -> registeredMusicDiscs.add(entry.id()));
    return !registeredMusicDiscs.isEmpty() && collected.containsAll(registeredMusicDiscs);
  }

  /**
   * Tries bone meal on a 3×3 area centred on the player. For each column it tries the block below
   * the feet first, and only if that fails, the block at feet height. Returns true if any block
   * grew.
   */
  public static boolean activateWildGrowth(ServerPlayer player) {
    if (!(player.level() instanceof ServerLevel level)
        || !WildGrowthActivationPolicy.canActivate(hasCompendium(player), hasCollectedAllFlowers(player))) {
      return false;
    }

    boolean applied = false;
    BlockPos center = player.blockPosition();
    for (int x = -1; x <= 1; x++) {
      for (int z = -1; z <= 1; z++) {
        // For example, grass under the player succeeds at y−1 and the feet block is skipped. A
        // failed roll there falls through to a sapling at feet height.
        if (!tryApplyBonemeal(level, center.offset(x, -1, z))) {
          applied |= tryApplyBonemeal(level, center.offset(x, 0, z));
        } else {
          applied = true;
        }
      }
    }
    return applied;
  }

  /**
   * Unloaded positions, non-bonemealable blocks, invalid targets and failed success rolls all
   * return false, which lets the caller try the next position.
   */
  private static boolean tryApplyBonemeal(ServerLevel level, BlockPos pos) {
    if (!level.isLoaded(pos)) {
      return false;
    }

    BlockState state = level.getBlockState(pos);
    if (!(state.getBlock() instanceof BonemealableBlock bonemealable)
        || !bonemealable.isValidBonemealTarget(level, pos, state, false)) {
      return false;
    }

    if (!bonemealable.isBonemealSuccess(level, level.random, pos, state)) {
      return false;
    }

    bonemealable.performBonemeal(level, level.random, pos, state);
    // Bone meal particle event
    level.levelEvent(1505, pos, 0);
    return true;
  }

  /**
   * findCurios lists every equipped copy of the item, so a match in any slot with the given
   * identifier is enough.
   */
  private static boolean hasEquippedInSlot(ServerPlayer player, Item item, String slotIdentifier) {
    return CuriosApi.getCuriosInventory(player)
        .resolve()
        .map(handler -> handler.findCurios(item)
            .stream()
            .anyMatch(result -> slotIdentifier.equals(result.slotContext().identifier())))
        .orElse(false);
  }

  /**
   * Skips stacks that are not collectable for this type and items with no registry key. An id goes
   * into newlyCollected only when it was absent from collected.
   */
  private static void collectFromStacks(CollectionType type, Iterable<ItemStack> stacks, Set<ResourceLocation> collected,
      Set<ResourceLocation> newlyCollected) {
    for (ItemStack stack : stacks) {
      if (!FlowerRegistryHelper.isCollectable(type, stack)) {
        continue;
      }

      ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.getItem());
      if (id != null && collected.add(id)) {
        newlyCollected.add(id);
      }
    }
  }

  /**
   * Does nothing when the config disables messages. One new item is shown by name, and several are
   * shown as a count, both as green action-bar text. An id that no longer resolves to an item is
   * shown with an empty stack.
   */
  private static void notifyCollection(ServerPlayer player, CollectionType type, Set<ResourceLocation> newlyCollected) {
    if (!FlowerCollectionConfig.COLLECTION_MESSAGE.get()) {
      return;
    }

    if (newlyCollected.size() == 1) {
      ResourceLocation id = newlyCollected.iterator().next();
      ItemStack stack = ForgeRegistries.ITEMS.getValue(id) == null
          ? ItemStack.EMPTY
          : new ItemStack(ForgeRegistries.ITEMS.getValue(id));
      player.displayClientMessage(Component.translatable(singleMessageKey(type), stack.getHoverName()).withStyle(ChatFormatting.GREEN), true);
      return;
    }

    player.displayClientMessage(Component.translatable(multiMessageKey(type), newlyCollected.size()).withStyle(ChatFormatting.GREEN), true);
  }

  private static String singleMessageKey(CollectionType type) {
    return type == CollectionType.FLOWER ? "message.lilac_boss.single" : "message.lilac_boss.music_disc.single";
  }

  private static String multiMessageKey(CollectionType type) {
    return type == CollectionType.FLOWER ? "message.lilac_boss.multi" : "message.lilac_boss.music_disc.multi";
  }

  /**
   * Missing attributes are skipped. An existing modifier within 0.00001 of the target is left
   * alone to avoid needless churn. Otherwise the old one is removed and a new one added, except
   * that an amount of 0 just leaves the modifier removed.
   */
  private static void updateModifier(ServerPlayer player, Attribute attribute, UUID uuid, String name, double amount) {
    AttributeInstance instance = player.getAttribute(attribute);
    if (instance == null) {
      return;
    }

    AttributeModifier existing = instance.getModifier(uuid);
    if (existing != null && Math.abs(existing.getAmount() - amount) < 0.00001D) {
      return;
    }

    instance.removeModifier(uuid);
    if (amount != 0.0D) {
      instance.addPermanentModifier(new AttributeModifier(uuid, name, amount, AttributeModifier.Operation.ADDITION));
    }
  }

  /**
   * A level of 0 or less removes the effect. Otherwise the amplifier is level − 1, so level 3
   * gives amplifier 2. The effect is refreshed to 80 ticks only when the amplifier differs or 40
   * or fewer ticks remain, so calling this at least every 40 ticks keeps it unbroken.
   */
  private static void updateEffect(ServerPlayer player, MobEffect effect, int level) {
    if (level <= 0) {
      if (player.hasEffect(effect)) {
        player.removeEffect(effect);
      }
      return;
    }

    int amplifier = level - 1;

    MobEffectInstance existing = player.getEffect(effect);
    if (existing != null && existing.getAmplifier() == amplifier && existing.getDuration() > 40) {
      return;
    }

    player.addEffect(new MobEffectInstance(effect, 80, amplifier, true, true, true));
  }
}
