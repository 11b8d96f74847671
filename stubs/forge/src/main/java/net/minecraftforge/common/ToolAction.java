// Stand-in for a Forge tool action, written from the lilac_boss calls.
package net.minecraftforge.common;

public record ToolAction(String name) {
}
