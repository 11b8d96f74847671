// Stand-in for Minecraft's cube list of a model part (texture offsets and boxes); written from the lilac_boss calls.
package net.minecraft.client.model.geom.builders;

public class CubeListBuilder {
}
