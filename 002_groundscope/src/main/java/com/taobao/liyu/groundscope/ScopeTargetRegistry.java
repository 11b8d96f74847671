/*
 * Keeps each binding id's target position both in a process-wide cache and in saved world data, so
 * targets survive restarts. Writes go to both places. Reads through a server level consult the
 * saved data first and copy any hit into the cache, falling back to the cache when nothing is
 * saved. Reads through any other level see only the cache, so they find only what a set call or an
 * earlier server-side read placed there in the same process. Every dimension's targets live in one
 * saved map held by the overworld.
 */
package com.taobao.liyu.groundscope;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public final class ScopeTargetRegistry {
    /**
     * Name the overworld's data storage files the saved map under; changing it leaves previously
     * saved targets unread.
     */
    private static final String DATA_NAME = "ground_designator_scope_targets";
    /**
     * Concurrent because callers on different threads share it; nothing in this class ever removes
     * an entry.
     */
    private static final Map<UUID, GlobalPos> TARGETS = new ConcurrentHashMap<>();

    private ScopeTargetRegistry() {
    }

    /**
     * A repeated bindingId overwrites its earlier target in both the cache and the saved map.
     */
    public static void set(ServerLevel level, UUID bindingId, GlobalPos target) {
        TARGETS.put(bindingId, target);
        storage(level).set(bindingId, target);
    }

    public static Optional<GlobalPos> get(Level level, UUID bindingId) {
        if (level instanceof ServerLevel serverLevel) {
            // The saved value wins over the cache and refreshes it, so the cache follows what is
            // on disk.
            Optional<GlobalPos> saved = storage(serverLevel).get(bindingId);
            saved.ifPresent(target -> TARGETS.put(bindingId, target));
            return saved.or(() -> Optional.ofNullable(TARGETS.get(bindingId)));
        }
        // Client-side or other non-server levels cannot reach the data storage, so only the cache
        // answers here.
        return Optional.ofNullable(TARGETS.get(bindingId));
    }

    // All dimensions share one saved map, kept in the overworld's data storage.
    private static TargetData storage(ServerLevel level) {
        // Redirecting to the overworld makes a target set from the Nether readable from the End,
        // and the reverse.
        ServerLevel storageLevel = level.getServer().overworld();
        return storageLevel.getDataStorage()
            .computeIfAbsent(TargetData.factory(), DATA_NAME);
    }

    private static final class TargetData extends SavedData {
        private static final String TARGETS_KEY = "Targets";
        private static final String ID_KEY = "Id";
        private static final String DIMENSION_KEY = "Dimension";
        private static final String X_KEY = "X";
        private static final String Y_KEY = "Y";
        private static final String Z_KEY = "Z";

        private final Map<UUID, GlobalPos> targets = new HashMap<>();

        static Factory<TargetData> factory() {
            // The first function builds an empty map when no saved file exists; the second
            // rebuilds it from an existing tag.
            return new Factory<>(TargetData::new, TargetData::load);
        }

        static TargetData load(CompoundTag tag, HolderLookup.Provider registries) {
            TargetData data = new TargetData();
            // getList yields an empty list when the key is missing or of another type, so a fresh
            // or foreign tag loads as no targets.
            ListTag list = tag.getList(TARGETS_KEY, Tag.TAG_COMPOUND);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag entry = list.getCompound(i);
                // Entries without an id or dimension are skipped. Missing coordinates read as 0,
                // so an entry holding only Id and Dimension loads at 0, 0, 0 in that dimension.
                if (!entry.hasUUID(ID_KEY) || !entry.contains(DIMENSION_KEY)) {
                    continue;
                }

                // tryParse returns null for a malformed dimension string, and the entry is then
                // dropped instead of failing the whole load.
                ResourceLocation dimensionId = ResourceLocation.tryParse(entry.getString(DIMENSION_KEY));
                if (dimensionId == null) {
                    continue;
                }

                UUID id = entry.getUUID(ID_KEY);
                BlockPos pos = new BlockPos(
                    entry.getInt(X_KEY),
                    entry.getInt(Y_KEY),
                    entry.getInt(Z_KEY)
                );
                // The key is built without checking that the dimension exists, so targets in
                // removed dimensions are kept.
                ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION, dimensionId);
                data.targets.put(id, GlobalPos.of(dimension, pos));
            }
            return data;
        }

        void set(UUID id, GlobalPos target) {
            targets.put(id, target);
            // Without setDirty the change would stay in memory and never reach save.
            setDirty();
        }

        Optional<GlobalPos> get(UUID id) {
            return Optional.ofNullable(targets.get(id));
        }

        @Override
        public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
            ListTag list = new ListTag();
            // One compound per entry, using the same keys load reads back.
            for (Map.Entry<UUID, GlobalPos> entry : targets.entrySet()) {
                CompoundTag target = new CompoundTag();
                target.putUUID(ID_KEY, entry.getKey());
                target.putString(DIMENSION_KEY, entry.getValue().dimension().location().toString());
                target.putInt(X_KEY, entry.getValue().pos().getX());
                target.putInt(Y_KEY, entry.getValue().pos().getY());
                target.putInt(Z_KEY, entry.getValue().pos().getZ());
                list.add(target);
            }
            tag.put(TARGETS_KEY, list);
            return tag;
        }
    }
}
