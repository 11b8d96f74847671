// Stand-in for a damage type (from data); written from the lilac_boss calls.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}
