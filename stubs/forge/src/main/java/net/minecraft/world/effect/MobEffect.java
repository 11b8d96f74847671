// Stand-in for a registered mob effect with attribute modifiers; written from the lilac_boss calls.
package net.minecraft.world.effect;

public class MobEffect {
}
