// Stand-in for a boss bar: name, progress, colour and overlay; written from the lilac_boss calls.
package net.minecraft.world;

public class BossEvent {
}
