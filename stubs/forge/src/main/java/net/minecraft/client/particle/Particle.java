// Stand-in for a Minecraft client particle: position, motion, age and lifetime, ticked; nothing drawn; written from the lilac_boss calls.
package net.minecraft.client.particle;

public abstract class Particle {
}
