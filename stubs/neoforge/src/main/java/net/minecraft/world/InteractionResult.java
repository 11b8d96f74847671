// Stand-in for Minecraft's InteractionResult, written from the mods' calls: how using a block or an item
// on a block went. SUCCESS (on the client) and CONSUME (on the server) end the use; PASS lets the next
// step try (the block's use, then the item's).
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    CONSUME,
    PASS;

    public static InteractionResult sidedSuccess(boolean isClientSide) {
        return isClientSide ? SUCCESS : CONSUME;
    }

    public boolean consumesAction() {
        return this != PASS;
    }
}
