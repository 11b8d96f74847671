// Stand-in for a source of damage: its type (with tags) and the entities behind it; written from the lilac_boss calls.
package net.minecraft.world.damagesource;

public class DamageSource {
}
