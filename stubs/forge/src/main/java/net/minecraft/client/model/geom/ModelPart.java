// Stand-in for a baked model part: pose, visibility and named children; written from the lilac_boss calls.
package net.minecraft.client.model.geom;

public class ModelPart {
}
