/*
 * Binds each of the mod's four entity types to its renderer on the client only. The binding
 * happens through the mod event bus, and each renderer is passed as a constructor reference that
 * the game calls with its own context.
 */
package com.taobao.liyu.lilacboss.client;

import com.taobao.liyu.lilacboss.registry.ModEntities;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "lilac_boss", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEvents {

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.HUAYUE_BOSS.get(), HuayueBossRenderer::new);
        event.registerEntityRenderer(ModEntities.YELLOW_LASER.get(), YellowLaserRenderer::new);
        event.registerEntityRenderer(ModEntities.MAGIC_FIELD.get(), MagicFieldRenderer::new);
        // The clone gets HuayueCloneRenderer, a subclass of the boss renderer, so it shares the
        // boss model and its texture switching.
        event.registerEntityRenderer(ModEntities.HUAYUE_CLONE.get(), HuayueCloneRenderer::new);
    }
}
