/*
 * Registers the menu type for the target radar screen in a deferred register that is created once
 * register is handed the mod event bus.
 */
package com.taobao.liyu.radarguidance;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModMenus {
    private static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, RadarGuidanceLink.MOD_ID);

    /**
     * IMenuTypeExtension.create lets TargetRadarMenu's constructor also receive extra bytes sent
     * by the server when the menu opens.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<TargetRadarMenu>> TARGET_RADAR =
            MENUS.register("target_radar", () -> IMenuTypeExtension.create(TargetRadarMenu::new));

    private ModMenus() {
    }

    public static void register(IEventBus modEventBus) {
        MENUS.register(modEventBus);
    }
}
