// Stand-in for a baked block model, written from the lilac_boss calls (Forge's render types per state).
package net.minecraft.client.resources.model;

import java.util.List;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

public interface BakedModel {
    default List<RenderType> getRenderTypes(BlockState state, RandomSource random, ModelData data) { return List.of(new RenderType("solid", null)); }
}
