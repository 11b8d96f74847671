/*
 * Stores a player's collected item ids in the player's persistent NBT: under the persisted
 * compound, inside a "floweraccessory" compound, as one string list per CollectionType data key.
 * Readers rebuild a set in stored order and create no tags when the compound is absent. Writers
 * replace a type's whole list and create the enclosing compounds on demand. copyFrom copies that
 * compound from one player object to another.
 */
package com.taobao.liyu.lilacboss.data;

import com.taobao.liyu.lilacboss.service.CollectionType;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

/**
 * 服务端持久化图鉴：按 {@link CollectionType} 的数据键存储在
 * {@code PlayerPersisted.floweraccessory} 下。
 */
public final class FlowerCollectionData {
    /**
     * Name of the compound inside the persisted tag; every type's list lives under it.
     */
    private static final String ROOT_KEY = "floweraccessory";

    private FlowerCollectionData() {}

    public static Set<ResourceLocation> getCollectedFlowers(Player player) {
        return getCollected(player, CollectionType.FLOWER);
    }

    public static Set<ResourceLocation> getCollectedMusicDiscs(Player player) {
        return getCollected(player, CollectionType.MUSIC_DISC);
    }

    /**
     * Returns a fresh set on each call, so changes to it are not written back; persist them with
     * setCollected.
     */
    public static Set<ResourceLocation> getCollected(Player player, CollectionType type) {
        CompoundTag root = getRootTag(player, false);
        Set<ResourceLocation> collected = new LinkedHashSet<>();
        if (root == null) {
            return collected;
        }

        // 8 = string tag type
        ListTag listTag = root.m_128437_(type.dataKey(), 8);
        for (Tag entry : listTag) {
            // Entries that do not parse as a resource id come back null and are skipped instead of
            // failing the whole read.
            ResourceLocation id = ResourceLocation.m_135820_(entry.m_7916_());
            if (id != null) {
                collected.add(id);
            }
        }

        return collected;
    }

    public static int getCollectedCount(Player player) {
        return getCollectedCount(player, CollectionType.FLOWER);
    }

    /**
     * Counts distinct valid ids only, since it builds the full set; a stored list holding one id
     * twice counts it once.
     */
    public static int getCollectedCount(Player player, CollectionType type) {
        return getCollected(player, type).size();
    }

    public static void setCollectedFlowers(Player player, Collection<ResourceLocation> ids) {
        setCollected(player, CollectionType.FLOWER, ids);
    }

    public static void setCollectedMusicDiscs(Player player, Collection<ResourceLocation> ids) {
        setCollected(player, CollectionType.MUSIC_DISC, ids);
    }

    /**
     * Overwrites this type's entire list with ids in iteration order; repeated ids are stored as
     * given and collapse only when read back.
     */
    public static void setCollected(Player player, CollectionType type, Collection<ResourceLocation> ids) {
        // getOrCreatePersistedTag stores its compound back into persistent data first, so
        // getRootTag then finds and extends that same compound.
        CompoundTag persisted = getOrCreatePersistedTag(player);
        CompoundTag root = getRootTag(player, true);

        ListTag listTag = new ListTag();
        for (ResourceLocation id : ids) {
            listTag.add(StringTag.m_129297_(id.toString()));
        }
        root.m_128365_(type.dataKey(), listTag);

        // Putting root and persisted back makes the write land in the player's data even when
        // either compound was freshly created.
        persisted.m_128365_(ROOT_KEY, root);
        player.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, persisted);
    }

    /**
     * Does nothing when the original has no floweraccessory compound, so the clone keeps whatever
     * data it already had.
     */
    public static void copyFrom(Player original, Player clone) {
        CompoundTag originalPersisted = original.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG);
        // 10 = compound tag type
        if (!originalPersisted.m_128425_(ROOT_KEY, 10)) {
            return;
        }

        CompoundTag clonePersisted = clone.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG);
        // A copy is stored so the two players do not share one mutable compound; this replaces any
        // floweraccessory data already on the clone.
        clonePersisted.m_128365_(ROOT_KEY, originalPersisted.m_128469_(ROOT_KEY).m_6426_());
        clone.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, clonePersisted);
    }

    /**
     * With create false it changes no tags and returns null when the compound is missing; with
     * create true it always returns a compound attached under the persisted tag.
     */
    private static CompoundTag getRootTag(Player player, boolean create) {
        CompoundTag persisted = create
            ? getOrCreatePersistedTag(player)
            : player.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG);

        if (persisted.m_128425_(ROOT_KEY, 10)) {
            return persisted.m_128469_(ROOT_KEY);
        }

        if (!create) {
            return null;
        }

        CompoundTag root = new CompoundTag();
        persisted.m_128365_(ROOT_KEY, root);
        player.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, persisted);
        return root;
    }

    /**
     * Putting the persisted compound straight back attaches it even when it was newly created, so
     * later writes to the returned compound reach the player's data.
     */
    private static CompoundTag getOrCreatePersistedTag(Player player) {
        CompoundTag persistentData = player.getPersistentData();
        CompoundTag persisted = persistentData.m_128469_(Player.PERSISTED_NBT_TAG);
        persistentData.m_128365_(Player.PERSISTED_NBT_TAG, persisted);
        return persisted;
    }
}
