// Stand-in for Minecraft's chat text: literal or translatable, resolved from the en_us.json files on the class path; written from the lilac_boss calls.
package net.minecraft.network.chat;

public interface Component {
}
