// Stand-in for a baked block model; written from the lilac_boss calls.
package net.minecraft.client.resources.model;

public interface BakedModel {
}
