/*
 * Mod entry point whose constructor wires everything at load time. It registers the payload
 * listener on the mod bus and adds command registration and the server tick handler to the game
 * event bus. On a physical client it also runs the client setup; a dedicated server never calls
 * into ClientEntrypoint.
 */
package com.taobao.liyu.coordcompass;

import com.mojang.logging.LogUtils;
import com.taobao.liyu.coordcompass.client.ClientEntrypoint;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

@Mod(CoordinateCompass.MOD_ID)
public final class CoordinateCompass {
    public static final String MOD_ID = "coordinate_compass";
    public static final String AUTHOR = "淘宝@示例商铺";
    public static final Logger LOGGER = LogUtils.getLogger();

    public CoordinateCompass(IEventBus modEventBus) {
        CoordinateCompassNetwork.register(modEventBus);
        NeoForge.EVENT_BUS.addListener(CoordinateCompassCommands::register);
        NeoForge.EVENT_BUS.addListener(PlayerCompassTracker::onServerTick);
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ClientEntrypoint.register();
        }
    }
}
