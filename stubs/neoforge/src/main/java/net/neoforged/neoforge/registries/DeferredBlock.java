// Stand-in for NeoForge's DeferredBlock, written from the mods' calls: the handle of a block of a
// deferred block register.
package net.neoforged.neoforge.registries;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class DeferredBlock<T extends Block> extends DeferredHolder<Block, T> {
    DeferredBlock(ResourceLocation id) {
        super(Registries.BLOCK, id);
    }
}
