// Stand-in for Minecraft's mob effects; written from the lilac_boss calls.
package net.minecraft.world.effect;

public class MobEffects {
}
