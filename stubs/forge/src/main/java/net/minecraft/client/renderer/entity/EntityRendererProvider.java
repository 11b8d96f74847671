// Stand-in for Minecraft's factory of an entity renderer from the renderer context, written from the lilac_boss
// calls: the context bakes model layers from the registered layer definitions.
package net.minecraft.client.renderer.entity;

import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.world.entity.Entity;

/**
 * Unlike Minecraft's context, which hands out the client's shared block renderer, each context
 * here makes its own.
 */
@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    class Context {
        private final EntityRenderDispatcher dispatcher;
        private final Map<ModelLayerLocation, Supplier<LayerDefinition>> layers;
        private final BlockRenderDispatcher blocks = new BlockRenderDispatcher();

        public Context(EntityRenderDispatcher dispatcher, Map<ModelLayerLocation, Supplier<LayerDefinition>> layers) { this.dispatcher = dispatcher; this.layers = layers; }
        public EntityRenderDispatcher getEntityRenderDispatcher() { return dispatcher; }
        public BlockRenderDispatcher m_234597_() { return blocks; }
        public ModelPart m_174023_(ModelLayerLocation location) {
            Supplier<LayerDefinition> def = layers.get(location);
            if (def == null) throw new IllegalArgumentException("No model for layer " + location);
            return def.get().bakeRoot();
        }
    }
}
