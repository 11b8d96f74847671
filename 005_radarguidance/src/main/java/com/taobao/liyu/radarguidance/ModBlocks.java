/*
 * Registers the target radar block in a deferred block register that becomes live once register is
 * given the mod event bus.
 */
package com.taobao.liyu.radarguidance;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocks {
    private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(RadarGuidanceLink.MOD_ID);

    /**
     * Copies every property of the vanilla observer block, then sets hardness 3.5 and blast
     * resistance 8.0.
     */
    public static final DeferredBlock<TargetRadarBlock> TARGET_RADAR = BLOCKS.registerBlock(
            "target_radar",
            TargetRadarBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.OBSERVER).strength(3.5F, 8.0F)
    );

    private ModBlocks() {
    }

    public static void register(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
    }
}
