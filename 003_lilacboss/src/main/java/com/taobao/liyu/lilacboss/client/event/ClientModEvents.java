/*
 * Registers the mod's client rendering pieces on the mod event bus. Each listed ModEntities type
 * gets a renderer constructor, the SWORD_TRAIL particle type gets a factory that builds
 * SwordTrailParticle from its options, and three model layer locations get their body-layer
 * builders. The subscriber is limited to Dist.CLIENT, so these handlers are registered only on the
 * client distribution. Forge calls each static handler when its event fires.
 */
package com.taobao.liyu.lilacboss.client.event;

import com.taobao.liyu.lilacboss.client.model.ModModelLayers;
import com.taobao.liyu.lilacboss.client.model.entity.BladeAuraModel;
import com.taobao.liyu.lilacboss.client.model.entity.RootStrikeModel;
import com.taobao.liyu.lilacboss.client.model.entity.StingingOrchidModel;
import com.taobao.liyu.lilacboss.client.particle.SwordTrailParticle;
import com.taobao.liyu.lilacboss.client.render.entity.BabyOrchidSpriteEntityRenderer;
import com.taobao.liyu.lilacboss.client.render.entity.BladeAuraRenderer;
import com.taobao.liyu.lilacboss.client.render.entity.ChargeSmashBlockRenderer;
import com.taobao.liyu.lilacboss.client.render.entity.CondenseOrbRenderer;
import com.taobao.liyu.lilacboss.client.render.entity.EclipseShieldRenderer;
import com.taobao.liyu.lilacboss.client.render.entity.FlyingLeafRenderer;
import com.taobao.liyu.lilacboss.client.render.entity.HuayueBossRenderer;
import com.taobao.liyu.lilacboss.client.render.entity.HuayueCloneRenderer;
import com.taobao.liyu.lilacboss.client.render.entity.HuayueSummonCircleRenderer;
import com.taobao.liyu.lilacboss.client.render.entity.MagicFieldRenderer;
import com.taobao.liyu.lilacboss.client.render.entity.OrchidShadowGeoRenderer;
import com.taobao.liyu.lilacboss.client.render.entity.OrchidSpriteRenderer;
import com.taobao.liyu.lilacboss.client.render.entity.RootStrikeRenderer;
import com.taobao.liyu.lilacboss.client.render.entity.StarrySkyRenderer;
import com.taobao.liyu.lilacboss.client.render.entity.StingingOrchidGeoRenderer;
import com.taobao.liyu.lilacboss.client.render.entity.YellowLaserRenderer;
import com.taobao.liyu.lilacboss.client.render.entity.ZhelanSummonCircleRenderer;
import com.taobao.liyu.lilacboss.init.ModEntities;
import com.taobao.liyu.lilacboss.init.ModParticles;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side event bus subscribers (entity renderer, layer, particle registrations).
 */
@Mod.EventBusSubscriber(modid = "lilac_boss", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientModEvents {
    /**
     * The constructor is private because only the static handlers are used.
     */
    private ClientModEvents() {
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each line pairs one ModEntities type with the constructor Forge calls to build its
        // renderer. The types are read with get() when the event fires, so they must already be
        // registered by then, and a new entity type needs its own line here to get a renderer from
        // this class.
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
        event.registerEntityRenderer(ModEntities.BABY_ORCHID_SPRITE.get(), BabyOrchidSpriteEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.ZHELAN_SUMMON_CIRCLE.get(), ZhelanSummonCircleRenderer::new);
        event.registerEntityRenderer(ModEntities.ECLIPSE_SHIELD.get(), EclipseShieldRenderer::new);
        event.registerEntityRenderer(ModEntities.STARRY_SKY.get(), StarrySkyRenderer::new);
        event.registerEntityRenderer(ModEntities.CONDENSE_ORB.get(), CondenseOrbRenderer::new);
    }

    @SubscribeEvent
    public static void registerParticleFactories(RegisterParticleProvidersEvent event) {
        // The speed arguments are ignored. Colour, size and the entity id come from the options.
        event.registerSpecial(ModParticles.SWORD_TRAIL.get(), (data, level, x, y, z, xSpeed, ySpeed, zSpeed) -> {
            // registerSpecial hands the factory no sprite set, so SwordTrailParticle is built only
            // from the level, position and option fields passed here, including the entity id
            // carried in the options.
            return new SwordTrailParticle(level, x, y, z, data.r(), data.g(), data.b(), data.width(), data.height(), data.entityId());
        });
    }

    @SubscribeEvent
    public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // The ROOT_STRIKE and STINGING_ORCHID locations come from ModModelLayers, while
        // BladeAuraModel supplies its own LAYER_LOCATION. A model that bakes one of these
        // locations needs its definition registered here.
        event.registerLayerDefinition(ModModelLayers.ROOT_STRIKE, RootStrikeModel::createBodyLayer);
        event.registerLayerDefinition(ModModelLayers.STINGING_ORCHID, StingingOrchidModel::createBodyLayer);
        event.registerLayerDefinition(BladeAuraModel.LAYER_LOCATION, BladeAuraModel::createBodyLayer);
    }

    /**
     * This handler is subscribed but empty, so it adds no extra render layers to any renderer.
     */
    @SubscribeEvent
    public static void onAddLayers(EntityRenderersEvent.AddLayers event) {
    }
}
