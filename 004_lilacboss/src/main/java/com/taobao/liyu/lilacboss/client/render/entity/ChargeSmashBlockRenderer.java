/*
 * Draws an entity that carries a BlockState as that block's baked model, tessellated at the
 * entity's position with a seed taken from its start position. Shapes other than a model are
 * skipped. So is a state equal to the one the level already holds at the entity's block position.
 */
package com.taobao.liyu.lilacboss.client.render.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.taobao.liyu.lilacboss.entity.ChargeSmashBlockEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.model.data.ModelData;

@OnlyIn(Dist.CLIENT)
public class ChargeSmashBlockRenderer extends EntityRenderer<ChargeSmashBlockEntity> {
    private final BlockRenderDispatcher dispatcher;

    public ChargeSmashBlockRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.dispatcher = context.m_234597_();
    }

    @Override
    public void m_7392_(ChargeSmashBlockEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        BlockState state = entity.getBlockState();
        
        // Returns before any pose change, so for non-model shapes neither the block nor the base
        // renderer's part is drawn.
        if (state.m_60799_() != RenderShape.MODEL) return;
        
        Level level = entity.m_9236_();
        // Hides the entity while the level already has the same state at its block position, so
        // the block is not drawn twice.
        if (state == level.m_8055_(entity.m_20183_()) || state.m_60799_() == RenderShape.INVISIBLE) return;
        
        poseStack.m_85836_();
        BlockPos blockpos = BlockPos.m_274561_(entity.m_20185_(), entity.m_20191_().f_82292_, entity.m_20189_());
        // Moving half a block back in X and Z centres the model, which spans 0 to 1, on the
        // entity.
        poseStack.m_85837_(-0.5D, 0.0D, -0.5D);
        
        BakedModel model = this.dispatcher.m_110910_(state);
        // The seed from state.m_60726_ and getStartPos feeds both the render-type choice and
        // tesselateBlock, so the model variant stays fixed while the entity moves.
        for (RenderType renderType : model.getRenderTypes(state, RandomSource.m_216335_(state.m_60726_(entity.getStartPos())), ModelData.EMPTY)) {
            this.dispatcher.m_110937_().tesselateBlock(level, model, state, blockpos, poseStack, buffer.m_6299_(renderType), false, RandomSource.m_216327_(), state.m_60726_(entity.getStartPos()), OverlayTexture.f_118083_, ModelData.EMPTY, renderType);
        }
        
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(ChargeSmashBlockEntity entity) {
        return TextureAtlas.f_118259_;
    }
}
