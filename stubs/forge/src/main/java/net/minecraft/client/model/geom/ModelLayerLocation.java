// Stand-in for the id of a baked model layer; written from the lilac_boss calls.
package net.minecraft.client.model.geom;

public class ModelLayerLocation {
}
