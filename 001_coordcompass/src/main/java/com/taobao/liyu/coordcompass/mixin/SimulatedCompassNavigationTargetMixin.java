/*
 * Supplies navigation targets from bound compasses to another mod's navigation table, if that mod
 * is present. A fixed coordinate bound on the stack takes priority over a tracked player. A
 * tracked player can only be resolved on the server, through the player list. A null return means
 * no target; when the stack carries neither binding, the other mod's own logic runs.
 */
package com.taobao.liyu.coordcompass.mixin;

import com.taobao.liyu.coordcompass.CoordinateCompassData;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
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
@Mixin(targets = "dev.simulated_team.simulated.content.navigation_targets.CompassNavigationTarget", remap = false)
public abstract class SimulatedCompassNavigationTargetMixin {
    @Inject(
            method = "getTarget(Ldev/simulated_team/simulated/content/blocks/nav_table/NavTableBlockEntity;Lnet/minecraft/world/item/ItemStack;)Lnet/minecraft/world/phys/Vec3;",
            at = @At("HEAD"),
            cancellable = true,
            require = 0
    )
    private void coordinateCompass$useBoundTarget(
            @Coerce BlockEntity navTable,
            ItemStack stack,
            CallbackInfoReturnable<Vec3> cir
    ) {
        // A null level skips the dimension check below, so the coordinate is returned whatever
        // dimension it names.
        Level level = navTable.getLevel();
        Optional<GlobalPos> coordinateTarget = CoordinateCompassData.coordinateTarget(stack);
        if (coordinateTarget.isPresent()) {
            if (level != null && coordinateTarget.get().dimension() != level.dimension()) {
                cir.setReturnValue(null);
                return;
            }
            // atCenterOf adds 0.5 on each axis, so block (10, 64, -3) becomes (10.5, 64.5, -2.5).
            cir.setReturnValue(Vec3.atCenterOf(coordinateTarget.get().pos()));
            return;
        }

        Optional<UUID> playerTarget = CoordinateCompassData.trackedPlayerUuid(stack);
        if (playerTarget.isEmpty()) {
            // With neither binding present, the original getTarget runs normally.
            return;
        }
        if (level instanceof ServerLevel serverLevel) {
            ServerPlayer target = serverLevel.getServer().getPlayerList().getPlayer(playerTarget.get());
            // An offline player or one in another dimension yields null rather than a stale or
            // cross-dimension point.
            if (target == null || target.level().dimension() != serverLevel.dimension()) {
                cir.setReturnValue(null);
                return;
            }
            cir.setReturnValue(Vec3.atCenterOf(target.blockPosition()));
            return;
        }

        // On a client or null level the player cannot be looked up, so a tracked player yields no
        // target.
        cir.setReturnValue(null);
    }
}
