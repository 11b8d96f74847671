/*
 * Overrides the compass needle angle for compasses that track a player: at the start of the
 * vanilla rotation calculation it reads the tracked player's UUID from the stack, looks up that
 * player's position in a client-side cache, and returns its own angle, cancelling the vanilla
 * path. The private vanilla helpers are reused through shadow stubs, so spinning and aiming behave
 * exactly like a normal compass. Stacks without a tracked player are left to vanilla.
 */
package com.taobao.liyu.coordcompass.mixin;

import com.taobao.liyu.coordcompass.CoordinateCompassData;
import com.taobao.liyu.coordcompass.client.PlayerCompassTargetCache;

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
public abstract class CompassItemPropertyFunctionMixin {
    /**
     * Mixin binds these stubs to the target's private methods with matching signatures, so their
     * AssertionError bodies never run.
     */
    @Shadow
    private float getRandomlySpinningRotation(int seed, long gameTime) {
        throw new AssertionError();
    }

    @Shadow
    private float getRotationTowardsCompassTarget(Entity entity, long gameTime, BlockPos targetPos) {
        throw new AssertionError();
    }

    @Shadow
    private boolean isValidCompassTargetPos(Entity entity, @Nullable GlobalPos globalPos) {
        throw new AssertionError();
    }

    /**
     * Setting a return value on this cancellable HEAD injection skips the whole vanilla
     * calculation.
     */
    @Inject(method = "getCompassRotation", at = @At("HEAD"), cancellable = true)
    private void coordinateCompass$usePlayerTarget(
            ItemStack stack,
            ClientLevel level,
            int seed,
            Entity entity,
            CallbackInfoReturnable<Float> cir
    ) {
        Optional<UUID> targetId = CoordinateCompassData.trackedPlayerUuid(stack);
        if (targetId.isEmpty()) {
            // Returning without a value lets the vanilla calculation run unchanged.
            return;
        }

        long gameTime = level.getGameTime();
        // If there is no cached entry for this UUID at the current game time, or vanilla rejects
        // the position for this holder, the needle spins as if it had no target.
        Optional<GlobalPos> target = PlayerCompassTargetCache.getFreshTarget(targetId.get(), gameTime);
        if (target.isEmpty() || !isValidCompassTargetPos(entity, target.get())) {
            cir.setReturnValue(getRandomlySpinningRotation(seed, gameTime));
            return;
        }

        // Only the block position is used; the dimension was already checked by the vanilla
        // validity test above.
        cir.setReturnValue(getRotationTowardsCompassTarget(entity, gameTime, target.get().pos()));
    }
}
