/*
 * Hooks the client side of the mod into the mod and game event buses: key binding, menu screen,
 * compass angle property, per-tick cache expiry and overlay rendering. Each client tick first ages
 * ClientRadarOverlayCache and then turns queued presses of the cycle key into
 * CycleRadarTargetPayload packets to the server. The compass property reads target positions from
 * that same cache, so a linked compass points only while the server keeps refreshing its radar's
 * entry.
 */
package com.taobao.liyu.radarguidance.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.taobao.liyu.radarguidance.CycleRadarTargetPayload;
import com.taobao.liyu.radarguidance.ModItems;
import com.taobao.liyu.radarguidance.ModMenus;
import com.taobao.liyu.radarguidance.RadarCompassData;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.renderer.item.CompassItemPropertyFunction;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.GlobalPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CompassItem;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

public final class ClientEntrypoint {
    public static final KeyMapping CYCLE_TARGET_KEY = new KeyMapping(
            "key.radar_guidance_link.cycle_target",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_I,
            "key.categories.radar_guidance_link"
    );

    private ClientEntrypoint() {
    }

    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(ClientEntrypoint::onClientSetup);
        modEventBus.addListener(ClientEntrypoint::registerKeyMappings);
        modEventBus.addListener(ClientEntrypoint::registerScreens);
        // Tick and render handlers go on the game bus, not the mod bus, because those events are
        // posted there.
        NeoForge.EVENT_BUS.addListener(ClientEntrypoint::onClientTick);
        // Lowest priority makes the overlay renderer run after other listeners of the same
        // level-render event.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, RadarOverlayRenderer::renderLevel);
    }

    private static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs the property registration on the main thread instead of during the
        // parallel setup work.
        event.enqueueWork(ClientEntrypoint::registerCompassProperties);
    }

    // Linked compasses point at their radar's current target; unlinked ones behave like a normal compass
    @SuppressWarnings({"deprecation", "removal"})
    private static void registerCompassProperties() {
        ItemProperties.register(
                ModItems.RADAR_COMPASS.get(),
                ResourceLocation.withDefaultNamespace("angle"),
                new CompassItemPropertyFunction((level, stack, entity) -> {
                    // A linked compass with no cached target returns null, which sets the needle
                    // spinning instead of falling back to world spawn.
                    if (RadarCompassData.radarId(stack).isPresent()) {
                        // The payload has no dimension, so the target is placed in whatever
                        // dimension the holder is currently in.
                        return RadarCompassData.radarId(stack)
                                .flatMap(ClientRadarOverlayCache::targetPos)
                                .map(pos -> GlobalPos.of(level.dimension(), pos))
                                .orElse(null);
                    }
                    return CompassItem.getSpawnPosition(level);
                })
        );
    }

    private static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(CYCLE_TARGET_KEY);
    }

    private static void registerScreens(RegisterMenuScreensEvent event) {
        event.register(ModMenus.TARGET_RADAR.get(), (menu, inventory, title) ->
                new TargetRadarScreen(menu, inventory, title));
    }

    private static void onClientTick(ClientTickEvent.Post event) {
        ClientRadarOverlayCache.tick();

        // consumeClick yields true once per buffered press, so several presses within one tick
        // each send their own packet.
        while (CYCLE_TARGET_KEY.consumeClick()) {
            PacketDistributor.sendToServer(new CycleRadarTargetPayload());
        }
    }
}
