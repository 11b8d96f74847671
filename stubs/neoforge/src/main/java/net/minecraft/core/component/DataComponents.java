// Stand-in for Minecraft's DataComponents, written from the mods' calls: the item data the mods read
// and write, each with its saved form, known by its name.
package net.minecraft.core.component;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.component.LodestoneTracker;

public final class DataComponents {
    private static final Map<String, DataComponentType<?>> BY_NAME = new HashMap<>();
    public static final DataComponentType<CustomData> CUSTOM_DATA = register("minecraft:custom_data",
            CustomData::copyTag, tag -> CustomData.of((CompoundTag) tag));
    public static final DataComponentType<Component> CUSTOM_NAME = register("minecraft:custom_name",
            ComponentSerialization::save, ComponentSerialization::load);
    public static final DataComponentType<ItemLore> LORE = register("minecraft:lore", lore -> {
        ListTag lines = new ListTag();
        lore.lines().forEach(line -> lines.add(ComponentSerialization.save(line)));
        return lines;
    }, tag -> {
        List<Component> lines = new ArrayList<>();
        for (int i = 0; i < ((ListTag) tag).size(); i++) {
            lines.add(ComponentSerialization.load(((ListTag) tag).getCompound(i)));
        }
        return new ItemLore(lines);
    });
    /**
     * Dimension and x, y, z sit flat in the tag here; Minecraft's codec nests them under a target
     * field, with the position as an int array, and reads a missing tracked as true.
     */
    public static final DataComponentType<LodestoneTracker> LODESTONE_TRACKER = register("minecraft:lodestone_tracker", tracker -> {
        CompoundTag tag = new CompoundTag();
        tag.putBoolean("tracked", tracker.tracked());
        tracker.target().ifPresent(target -> {
            tag.putString("dimension", target.dimension().location().toString());
            tag.putInt("x", target.pos().getX());
            tag.putInt("y", target.pos().getY());
            tag.putInt("z", target.pos().getZ());
        });
        return tag;
    }, saved -> {
        CompoundTag tag = (CompoundTag) saved;
        Optional<GlobalPos> target = tag.contains("dimension")
                ? Optional.of(GlobalPos.of(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(tag.getString("dimension"))),
                        new BlockPos(tag.getInt("x"), tag.getInt("y"), tag.getInt("z"))))
                : Optional.empty();
        return new LodestoneTracker(target, tag.getBoolean("tracked"));
    });

    private DataComponents() {
    }

    private static <T> DataComponentType<T> register(String name, Function<T, Tag> encoder, Function<Tag, T> decoder) {
        DataComponentType<T> type = new DataComponentType<>(name, encoder, decoder);
        BY_NAME.put(name, type);
        return type;
    }

    /** The type of that name, or null. */
    public static DataComponentType<?> byName(String name) {
        return BY_NAME.get(name);
    }
}
