// Stand-in for a Minecraft GUI element that renders; written from the lilac_boss calls.
package net.minecraft.client.gui.components;

public interface Renderable {
}
