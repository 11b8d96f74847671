// Stand-in for Minecraft's mutable chat text; written from the lilac_boss calls.
package net.minecraft.network.chat;

public class MutableComponent implements Component {
}
