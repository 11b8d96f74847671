// Stand-in for the Minecraft client: the local player, client level, open screen, font and options of the one JVM that plays both sides; written from the lilac_boss calls.
package net.minecraft.client;

public class Minecraft {
}
