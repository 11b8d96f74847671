/*
 * Holds the model layer keys for the root strike and stinging orchid models; layer() builds each
 * one in the lilac_boss namespace with the layer name main.
 */
package com.taobao.liyu.lilacboss.client.model;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;

public final class ModModelLayers {

    public static final ModelLayerLocation ROOT_STRIKE = layer("root_strike");
    public static final ModelLayerLocation STINGING_ORCHID = layer("stinging_orchid");

    private ModModelLayers() {
    }

    private static ModelLayerLocation layer(String path) {
        return new ModelLayerLocation(new ResourceLocation("lilac_boss", path), "main");
    }
}
