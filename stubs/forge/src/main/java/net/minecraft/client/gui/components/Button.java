// Stand-in for a Minecraft GUI button: a message, a box and an action run when it is pressed; written from the lilac_boss calls.
package net.minecraft.client.gui.components;

public class Button extends AbstractWidget {
}
