package com.taobao.liyu.coordcompass.client;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Client side of the mod: using a compass held in hand opens the binding screen.
 */
public final class ClientEntrypoint {
    private ClientEntrypoint() {
    }

    public static void register() {
        NeoForge.EVENT_BUS.addListener(ClientEntrypoint::onRightClickItem);
    }

    private static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (event.getLevel().isClientSide && event.getItemStack().is(Items.COMPASS)) {
            Minecraft.getInstance().setScreen(new CoordinateCompassScreen());
        }
    }
}
