// Stand-in for Forge's tool actions, written from the lilac_boss calls.
package net.minecraftforge.common;

public class ToolActions {
    public static final ToolAction SHIELD_BLOCK = new ToolAction("shield_block");
}
