// Stand-in for Minecraft's render types of block sheets; written from the lilac_boss calls.
package net.minecraft.client.renderer;

public class Sheets {
}
