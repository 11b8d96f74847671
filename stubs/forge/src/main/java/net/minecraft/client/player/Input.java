// Stand-in for the client's movement input of the local player; written from the lilac_boss calls.
package net.minecraft.client.player;

public class Input {
}
