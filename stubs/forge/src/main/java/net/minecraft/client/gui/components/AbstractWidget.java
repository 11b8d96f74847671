// Stand-in for a Minecraft GUI widget: box, message, visibility; written from the lilac_boss calls.
package net.minecraft.client.gui.components;

public abstract class AbstractWidget implements Renderable {
}
