// Stand-in for Minecraft's model bakery constants; written from the lilac_boss calls.
package net.minecraft.client.resources.model;

public class ModelBakery {
}
