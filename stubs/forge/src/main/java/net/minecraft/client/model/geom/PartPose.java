// Stand-in for a model part's offset and rotation; written from the lilac_boss calls.
package net.minecraft.client.model.geom;

public class PartPose {
}
