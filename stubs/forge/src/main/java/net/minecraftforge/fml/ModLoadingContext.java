// Stand-in for Forge's context of the mod being loaded, written from the lilac_boss calls: the configs it registers.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private String modId = "minecraft";
    /** Every config registered, in order. */
    public final List<ModConfig> configs = new ArrayList<>();

    public static ModLoadingContext get() { return INSTANCE; }
    public void setActiveMod(String modId) { this.modId = modId; }
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) { registerConfig(type, spec, modId + "-" + type.name().toLowerCase() + ".toml"); }
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) { configs.add(new ModConfig(type, spec, modId, fileName)); }
}
