/*
 * Replaces the vanilla compass needle angle for compass stacks that carry a binding id. Unbound
 * stacks return early and keep vanilla behaviour. Bound stacks point toward the target stored on
 * the stack when vanilla's validity check accepts it. Otherwise the needle spins randomly.
 */
package com.taobao.liyu.groundscope.mixin;

import com.taobao.liyu.groundscope.ScopeBindingData;

import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.CompassItemPropertyFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(CompassItemPropertyFunction.class)
public abstract class GroundScopeCompassAngleMixin {
    /**
     * The shadow bodies never run; Mixin binds these declarations to the target class's private
     * methods of the same signatures.
     */
    @Shadow
    private float getRandomlySpinningRotation(int seed, long gameTime) {
        throw new AssertionError();
    }

    @Shadow
    private float getRotationTowardsCompassTarget(Entity entity, long gameTime, BlockPos target) {
        throw new AssertionError();
    }

    @Shadow
    private boolean isValidCompassTargetPos(Entity entity, @Nullable GlobalPos target) {
        throw new AssertionError();
    }

    @Inject(method = "getCompassRotation", at = @At("HEAD"), cancellable = true)
    private void groundScope$useStoredTarget(
        ItemStack stack,
        ClientLevel level,
        int seed,
        Entity entity,
        CallbackInfoReturnable<Float> cir
    ) {
        Optional<UUID> bindingId = ScopeBindingData.compassId(stack);
        if (bindingId.isEmpty()) {
            return;
        }

        Optional<GlobalPos> target = ScopeBindingData.compassTarget(stack);
        long gameTime = level.getGameTime();
        // A missing target and one the vanilla check rejects, such as a target in another
        // dimension, both give the random spin rather than a stale direction.
        if (target.isEmpty() || !isValidCompassTargetPos(entity, target.get())) {
            cir.setReturnValue(getRandomlySpinningRotation(seed, gameTime));
            return;
        }

        // Only the block position is passed on, because validity already covered the dimension.
        cir.setReturnValue(getRotationTowardsCompassTarget(entity, gameTime, target.get().pos()));
    }
}
