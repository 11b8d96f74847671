// Stand-in for Minecraft's block renderer, written from the lilac_boss calls: models of block states; nothing drawn.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraft.client.renderer.RenderType;

/**
 * Unlike Minecraft, each model lookup returns a new model object that ignores the block state, and
 * tessellating a block emits nothing.
 */
public class BlockRenderDispatcher {
    private final ModelRenderer renderer = new ModelRenderer();

    public BakedModel m_110910_(BlockState state) { return new BakedModel() { }; }
    public ModelRenderer m_110937_() { return renderer; }

    public static class ModelRenderer {
        public void tesselateBlock(BlockGetter level, BakedModel model, BlockState state, BlockPos pos, PoseStack poseStack, VertexConsumer consumer, boolean cull, RandomSource random, long seed, int overlay, ModelData data, RenderType type) { }
    }
}
