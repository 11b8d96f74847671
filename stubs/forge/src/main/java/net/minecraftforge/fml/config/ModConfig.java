// Stand-in for Forge's mod config: type, spec and file name; written from the lilac_boss calls.
package net.minecraftforge.fml.config;

public class ModConfig {
}
