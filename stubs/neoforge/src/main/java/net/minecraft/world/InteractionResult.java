// Stand-in for Minecraft's InteractionResult, written from the mods' calls: how using an item went.
// SUCCESS and CONSUME end the use; PASS lets the game go on as if the item did nothing.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    CONSUME,
    PASS,
    FAIL
}
