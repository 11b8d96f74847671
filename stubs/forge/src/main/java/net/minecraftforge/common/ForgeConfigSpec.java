// Stand-in for Forge's config spec: typed values with defaults and ranges over a night-config file; written from the lilac_boss calls.
package net.minecraftforge.common;

public class ForgeConfigSpec {
}
