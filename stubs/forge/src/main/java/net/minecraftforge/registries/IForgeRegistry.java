// Stand-in for a Forge registry, written from the lilac_boss calls: ids and values (Minecraft's Registry implements it).
package net.minecraftforge.registries;

import java.util.Collection;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    V getValue(ResourceLocation id);
    ResourceLocation getKey(V value);
    Collection<V> getValues();
    boolean containsKey(ResourceLocation id);
    ResourceKey<Registry<V>> getRegistryKey();
}
