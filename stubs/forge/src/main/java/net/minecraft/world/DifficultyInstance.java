// Stand-in for the local difficulty handed to a spawning mob, written from the lilac_boss calls.
package net.minecraft.world;

public record DifficultyInstance(Difficulty difficulty, long gameTime) {
}
