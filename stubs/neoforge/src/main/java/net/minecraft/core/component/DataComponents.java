// Stand-in for Minecraft's DataComponents, written from the mods' calls: the item data the mods read
// and write, each with its saved form.
package net.minecraft.core.component;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.component.LodestoneTracker;

public final class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>("minecraft:custom_data",
            CustomData::copyTag, tag -> CustomData.of((CompoundTag) tag));
    public static final DataComponentType<Component> CUSTOM_NAME = new DataComponentType<>("minecraft:custom_name",
            ComponentSerialization::save, ComponentSerialization::load);
    public static final DataComponentType<ItemLore> LORE = new DataComponentType<>("minecraft:lore", lore -> {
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
    public static final DataComponentType<LodestoneTracker> LODESTONE_TRACKER = new DataComponentType<>("minecraft:lodestone_tracker", tracker -> {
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
}
