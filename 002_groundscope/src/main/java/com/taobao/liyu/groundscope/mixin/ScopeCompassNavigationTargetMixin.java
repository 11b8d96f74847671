/*
 * Overrides another mod's compass navigation target for stacks carrying a binding id. The live
 * target comes from ScopeTargetRegistry first, then from the position stored on the stack. With
 * neither, the original method runs. A target in a dimension other than the table's gives null;
 * otherwise the result is the centre of the target block.
 */
package com.taobao.liyu.groundscope.mixin;

import com.taobao.liyu.groundscope.ScopeBindingData;
import com.taobao.liyu.groundscope.ScopeTargetRegistry;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.GlobalPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(
    targets = "dev.simulated_team.simulated.content.navigation_targets.CompassNavigationTarget",
    priority = 1200,
    remap = false
)
public abstract class ScopeCompassNavigationTargetMixin {
    @Inject(
        method = "getTarget(Ldev/simulated_team/simulated/content/blocks/nav_table/NavTableBlockEntity;Lnet/minecraft/world/item/ItemStack;)Lnet/minecraft/world/phys/Vec3;",
        at = @At("HEAD"),
        cancellable = true,
        require = 0
    )
    private void groundScope$useLiveScopeTarget(
        @Coerce BlockEntity navTable,
        ItemStack stack,
        CallbackInfoReturnable<Vec3> cir
    ) {
        Optional<UUID> bindingId = ScopeBindingData.compassId(stack);
        if (bindingId.isEmpty()) {
            return;
        }

        Level level = navTable.getLevel();
        // On a server level this reads the saved registry data, so a target designated after the
        // compass was made is picked up.
        Optional<GlobalPos> target = ScopeTargetRegistry.get(level, bindingId.get())
            .or(() -> ScopeBindingData.compassTarget(stack));
        if (target.isEmpty()) {
            return;
        }
        // A null level skips the dimension check and falls through to the centre position.
        if (level != null && target.get().dimension() != level.dimension()) {
            cir.setReturnValue(null);
            return;
        }
        // atCenterOf adds 0.5 on each axis, so a target at 10, 64, -3 becomes 10.5, 64.5, -2.5.
        cir.setReturnValue(Vec3.atCenterOf(target.get().pos()));
    }
}
