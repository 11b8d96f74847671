// Stand-in for Minecraft's game events; written from the lilac_boss calls.
package net.minecraft.world.level.gameevent;

public class GameEvent {
}
