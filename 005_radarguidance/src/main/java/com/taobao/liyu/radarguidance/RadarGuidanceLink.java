/*
 * Serves as the mod entry point. Its constructor, given the mod event bus, registers blocks,
 * items, block entities, menus and network payloads, and on the physical client it also registers
 * client setup.
 */
package com.taobao.liyu.radarguidance;

import com.mojang.logging.LogUtils;
import com.taobao.liyu.radarguidance.client.ClientEntrypoint;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

@Mod(RadarGuidanceLink.MOD_ID)
public final class RadarGuidanceLink {
    public static final String MOD_ID = "radar_guidance_link";
    public static final String AUTHOR = "Taobao @ Example Store";
    public static final Logger LOGGER = LogUtils.getLogger();

    public RadarGuidanceLink(IEventBus modEventBus) {
        ModBlocks.register(modEventBus);
        ModItems.register(modEventBus);
        ModBlockEntities.register(modEventBus);
        ModMenus.register(modEventBus);
        RadarNetwork.register(modEventBus);

        // Checking the distribution keeps client-only classes from loading on a dedicated server.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ClientEntrypoint.register(modEventBus);
        }
    }
}
