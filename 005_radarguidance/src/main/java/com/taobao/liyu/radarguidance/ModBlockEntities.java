/*
 * Registers the block entity type for the target radar in a deferred register, tying
 * TargetRadarBlockEntity's constructor to the target radar block. register must be given the mod
 * event bus for the entry to be created.
 */
package com.taobao.liyu.radarguidance;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlockEntities {
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, RadarGuidanceLink.MOD_ID);

    /**
     * The supplier runs when the registry fires, so ModBlocks.TARGET_RADAR must be registered by
     * then; null passes no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TargetRadarBlockEntity>> TARGET_RADAR =
            BLOCK_ENTITY_TYPES.register("target_radar", () -> BlockEntityType.Builder.of(
                    TargetRadarBlockEntity::new,
                    ModBlocks.TARGET_RADAR.get()
            ).build(null));

    private ModBlockEntities() {
    }

    public static void register(IEventBus modEventBus) {
        BLOCK_ENTITY_TYPES.register(modEventBus);
    }
}
