// Stand-in for Forge's model data, written from the lilac_boss calls.
package net.minecraftforge.client.model.data;

public class ModelData {
    public static final ModelData EMPTY = new ModelData();
}
