// Stand-in for Minecraft's DimensionDataStorage, written from the mods' calls: a level's saved data by
// name. computeIfAbsent gives the data already in use, else loads it from <name>.dat in the level's data
// folder, else makes new data; save() writes each dirty one back to its file.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() {
    };

    private final Path folder;
    private final Map<String, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(Path folder) {
        this.folder = folder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, key -> {
            CompoundTag saved = read(name);
            return saved == null ? factory.constructor().get() : factory.deserializer().apply(saved, REGISTRIES);
        });
    }

    /** The tag saved under the name in the data folder, or null when there is none. */
    public CompoundTag read(String name) {
        Path file = file(name);
        try {
            return Files.isRegularFile(file) ? NbtIo.read(file) : null;
        } catch (IOException exception) {
            throw new UncheckedIOException("cannot read " + file, exception);
        }
    }

    public void save() {
        cache.forEach((name, data) -> {
            if (data.isDirty()) {
                try {
                    NbtIo.write(data.save(new CompoundTag(), REGISTRIES), file(name));
                } catch (IOException exception) {
                    throw new UncheckedIOException("cannot save " + file(name), exception);
                }
                data.setDirty(false);
            }
        });
    }

    private Path file(String name) {
        return folder.resolve(name + ".dat");
    }
}
