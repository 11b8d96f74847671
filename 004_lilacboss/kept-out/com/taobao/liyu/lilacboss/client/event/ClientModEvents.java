/*
 * Registers client-side entity renderers and model layer definitions when Forge fires its renderer
 * events on the mod bus. Each mod entity type is bound to a renderer constructor, and two model
 * layer locations are bound to the methods that build their meshes. Both handlers are static and
 * are found through the class annotation, so nothing here needs to be called by hand.
 */
package com.taobao.liyu.lilacboss.client.event;

import com.taobao.liyu.lilacboss.client.model.ModModelLayers;
import com.taobao.liyu.lilacboss.client.model.entity.BladeAuraModel;
import com.taobao.liyu.lilacboss.client.model.entity.RootStrikeModel;
import com.taobao.liyu.lilacboss.client.render.entity.BladeAuraRenderer;
import com.taobao.liyu.lilacboss.client.render.entity.ChargeSmashBlockRenderer;
import com.taobao.liyu.lilacboss.client.render.entity.FlyingLeafRenderer;
import com.taobao.liyu.lilacboss.client.render.entity.HuayueBossRenderer;
import com.taobao.liyu.lilacboss.client.render.entity.HuayueCloneRenderer;
import com.taobao.liyu.lilacboss.client.render.entity.HuayueSummonCircleRenderer;
import com.taobao.liyu.lilacboss.client.render.entity.MagicFieldRenderer;
import com.taobao.liyu.lilacboss.client.render.entity.OrchidShadowGeoRenderer;
import com.taobao.liyu.lilacboss.client.render.entity.OrchidSpriteRenderer;
import com.taobao.liyu.lilacboss.client.render.entity.RootStrikeRenderer;
import com.taobao.liyu.lilacboss.client.render.entity.StingingOrchidGeoRenderer;
import com.taobao.liyu.lilacboss.client.render.entity.YellowLaserRenderer;
import com.taobao.liyu.lilacboss.init.ModEntities;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Listens on the mod bus because renderer and layer registration events are posted there, not on
 * the game bus. Dist.CLIENT keeps the class from loading on a dedicated server, where the renderer
 * classes cannot be used.
 */
@Mod.EventBusSubscriber(modid = "lilac_boss", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientModEvents {
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each entity type is read from its registry object with get(), so entity registration
        // must be complete before this event fires. Each constructor reference is the factory
        // Forge calls with a renderer context when it builds the renderer.
        event.registerEntityRenderer(ModEntities.HUAYUE_BOSS.get(), HuayueBossRenderer::new);
        event.registerEntityRenderer(ModEntities.YELLOW_LASER.get(), YellowLaserRenderer::new);
        event.registerEntityRenderer(ModEntities.MAGIC_FIELD.get(), MagicFieldRenderer::new);
        event.registerEntityRenderer(ModEntities.HUAYUE_CLONE.get(), HuayueCloneRenderer::new);
        event.registerEntityRenderer(ModEntities.STINGING_ORCHID.get(), StingingOrchidGeoRenderer::new);
        event.registerEntityRenderer(ModEntities.ORCHID_SPRITE.get(), OrchidSpriteRenderer::new);
        event.registerEntityRenderer(ModEntities.ORCHID_SHADOW.get(), OrchidShadowGeoRenderer::new);
        event.registerEntityRenderer(ModEntities.ROOT_STRIKE.get(), RootStrikeRenderer::new);
        event.registerEntityRenderer(ModEntities.FLYING_LEAF.get(), FlyingLeafRenderer::new);
        event.registerEntityRenderer(ModEntities.HUAYUE_SUMMON_CIRCLE.get(), HuayueSummonCircleRenderer::new);
        event.registerEntityRenderer(ModEntities.BLADE_AURA.get(), BladeAuraRenderer::new);
        event.registerEntityRenderer(ModEntities.CHARGE_SMASH_BLOCK.get(), ChargeSmashBlockRenderer::new);
    }

    @SubscribeEvent
    public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Pairs each layer location with the method that builds its mesh. A model that asks for a
        // layer location with no definition registered cannot be baked, so a new layered model
        // needs a line here.
        event.registerLayerDefinition(ModModelLayers.ROOT_STRIKE, RootStrikeModel::createBodyLayer);
        event.registerLayerDefinition(BladeAuraModel.LAYER_LOCATION, BladeAuraModel::createBodyLayer);
    }

    private ClientModEvents() {
    }
}
