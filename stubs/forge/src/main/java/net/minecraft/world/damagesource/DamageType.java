// Stand-in for a damage type, written from the lilac_boss calls: its message id and exhaustion (read from
// data/<namespace>/damage_type/<path>.json for data-driven types).
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}
