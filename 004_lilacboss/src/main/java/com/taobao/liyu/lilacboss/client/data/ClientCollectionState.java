/*
 * Keeps the last collection snapshot sent to the client in static fields: the active collection
 * type, the set of collected ids per type, and four stat bonuses. setState replaces the id set for
 * one type and overwrites the active type and all four bonuses together. As a result, the bonuses
 * always belong to whichever type was set last. Queries for a type that was never set see an empty
 * set, which reads as not collected and a count of zero.
 */
package com.taobao.liyu.lilacboss.client.data;

import com.taobao.liyu.lilacboss.service.CollectionType;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public final class ClientCollectionState {
    /**
     * Defaults to FLOWER, so the single-argument queries have a type to use before any state
     * arrives.
     */
    private static CollectionType collectionType = CollectionType.FLOWER;
    private static final Map<CollectionType, Set<ResourceLocation>> COLLECTED_IDS = new EnumMap<>(CollectionType.class);
    private static double attackBonus;
    private static double armorBonus;
    private static double armorToughnessBonus;
    private static double maxHealthBonus;

    private ClientCollectionState() {
    }

    public static void setState(CollectionType type, Collection<ResourceLocation> ids, double attack,
                                double armor, double armorToughness, double maxHealth) {
        collectionType = type;
        // Copies the ids into a new insertion-ordered set. Later changes to the caller's
        // collection do not reach it, and duplicate ids count only once.
        COLLECTED_IDS.put(type, new LinkedHashSet<>(ids));
        attackBonus = attack;
        armorBonus = armor;
        armorToughnessBonus = armorToughness;
        maxHealthBonus = maxHealth;
    }

    public static CollectionType getCollectionType() {
        return collectionType;
    }

    public static boolean isCollected(ResourceLocation id) {
        return isCollected(collectionType, id);
    }

    public static boolean isCollected(CollectionType type, ResourceLocation id) {
        return COLLECTED_IDS.getOrDefault(type, Set.of()).contains(id);
    }

    public static int getCollectedCount() {
        return getCollectedCount(collectionType);
    }

    public static int getCollectedCount(CollectionType type) {
        return COLLECTED_IDS.getOrDefault(type, Set.of()).size();
    }

    public static double getAttackBonus() {
        return attackBonus;
    }

    public static double getArmorBonus() {
        return armorBonus;
    }

    public static double getArmorToughnessBonus() {
        return armorToughnessBonus;
    }

    public static double getMaxHealthBonus() {
        return maxHealthBonus;
    }
}
