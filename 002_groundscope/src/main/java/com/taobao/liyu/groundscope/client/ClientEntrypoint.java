/*
 * Sets up the client side of the ground designator. Its compass model's "angle" property points at
 * the stack's bound target, or at world spawn for unbound compasses. A left-click or attack, made
 * while the scope is held in the main hand and in use, is cancelled and turned into a
 * DesignateGroundPayload sent to the server. Two input hooks can report the same click, so sending
 * is limited to once per game tick.
 */
package com.taobao.liyu.groundscope.client;

import com.taobao.liyu.groundscope.DesignateGroundPayload;
import com.taobao.liyu.groundscope.ModItems;
import com.taobao.liyu.groundscope.ScopeBindingData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.item.CompassItemPropertyFunction;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CompassItem;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

import org.lwjgl.glfw.GLFW;

public final class ClientEntrypoint {
    /**
     * Long.MIN_VALUE never equals a real game time, so the first designation always goes through.
     */
    private static long lastDesignateTick = Long.MIN_VALUE;

    private ClientEntrypoint() {
    }

    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(ClientEntrypoint::onClientSetup);
        NeoForge.EVENT_BUS.addListener(ClientEntrypoint::onInteractionKey);
        // HIGHEST priority lets this listener see and cancel the click before normal-priority
        // listeners run.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, ClientEntrypoint::onMouseButton);
    }

    private static void onClientSetup(FMLClientSetupEvent event) {
        // Setup listeners may run off the main thread; enqueueWork defers the property
        // registration to the main-thread queue.
        event.enqueueWork(ClientEntrypoint::registerCompassProperties);
    }

    private static void registerCompassProperties() {
        ItemProperties.register(
            ModItems.GROUND_DESIGNATOR_COMPASS.get(),
            ResourceLocation.withDefaultNamespace("angle"),
            new CompassItemPropertyFunction((level, stack, entity) -> {
                if (ScopeBindingData.compassId(stack).isPresent()) {
                    // A bound compass with no stored target yields null, so the needle gets no
                    // position rather than falling back to spawn.
                    return ScopeBindingData.compassTarget(stack).orElse(null);
                }
                return CompassItem.getSpawnPosition(level);
            })
        );
    }

    private static void onInteractionKey(InputEvent.InteractionKeyMappingTriggered event) {
        // Only attack mappings are handled; use and pick-block pass through untouched.
        if (!event.isAttack()) {
            return;
        }
        if (!shouldDesignate(Minecraft.getInstance())) {
            return;
        }

        // Cancelling stops the vanilla attack or block-breaking, and turning off the swing hides
        // the arm animation for the designation.
        event.setCanceled(true);
        event.setSwingHand(false);
        sendDesignateOnce();
    }

    private static void onMouseButton(InputEvent.MouseButton.Pre event) {
        // Only the left-button press counts; releases and other buttons keep their normal
        // handling.
        if (event.getButton() != GLFW.GLFW_MOUSE_BUTTON_LEFT || event.getAction() != GLFW.GLFW_PRESS) {
            return;
        }
        if (!shouldDesignate(Minecraft.getInstance())) {
            return;
        }

        event.setCanceled(true);
        sendDesignateOnce();
    }

    private static boolean shouldDesignate(Minecraft minecraft) {
        LocalPlayer player = minecraft.player;
        // No designation while any screen is open or before a player and world exist.
        if (player == null || minecraft.level == null || minecraft.screen != null) {
            return false;
        }

        ItemStack mainHand = player.getMainHandItem();
        if (!mainHand.is(ModItems.GROUND_DESIGNATOR_SCOPE.get())) {
            return false;
        }

        ItemStack using = player.getUseItem();
        // && binds tighter than ||. With the scope already required in the main hand, this is true
        // while the player is using the scope, or whenever the use key is held down.
        return player.isUsingItem() && using.is(ModItems.GROUND_DESIGNATOR_SCOPE.get())
            || minecraft.options.keyUse.isDown();
    }

    // Both input events can fire for the same click; send at most one packet per game tick.
    private static void sendDesignateOnce() {
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = minecraft.level;
        if (level == null) {
            return;
        }

        long gameTime = level.getGameTime();
        if (lastDesignateTick == gameTime) {
            return;
        }

        // Recording the tick before sending makes a second event in the same tick return early.
        lastDesignateTick = gameTime;
        PacketDistributor.sendToServer(new DesignateGroundPayload());
    }
}
