// Stand-in for Minecraft's access to the registries of a level, written from the lilac_boss calls.
package net.minecraft.core;

import net.minecraftforge.registries.ForgeRegistries;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
    public static final RegistryAccess INSTANCE = new RegistryAccess();

    public <T> Registry<T> m_175515_(ResourceKey<? extends Registry<T>> key) { return ForgeRegistries.byKey(key); }
}
