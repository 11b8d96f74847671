// Stand-in for Forge's mod config, written from the lilac_boss calls: type, spec, owning mod and file name.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

public record ModConfig(Type getType, ForgeConfigSpec getSpec, String getModId, String getFileName) {
    public enum Type { COMMON, CLIENT, SERVER }
}
