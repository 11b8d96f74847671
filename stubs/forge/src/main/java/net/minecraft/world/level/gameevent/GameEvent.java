// Stand-in for Minecraft's game events, written from the lilac_boss calls.
package net.minecraft.world.level.gameevent;

public record GameEvent(String name) {
    public static final GameEvent f_157810_ = new GameEvent("entity_place");
}
