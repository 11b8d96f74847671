// Stand-in for Minecraft's CompassItemPropertyFunction, written from the mods' calls: the `angle` of a
// compass's needle on the client, from where its CompassTarget says it points. The angle is the share of
// a full clockwise turn from the holder's facing to the target's block centre (0 ahead, 0.25 to the
// right, 0.5 behind). With no target, one in another dimension or one the holder stands on, the needle
// spins: a turn every 20 ticks, offset by the seed. The mods' mixins inject into getCompassRotation and
// call the three private helpers.
package net.minecraft.client.renderer.item;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class CompassItemPropertyFunction implements ClampedItemPropertyFunction {
    private static final int SPIN_TICKS = 20;

    private final CompassTarget compassTarget;

    public CompassItemPropertyFunction(CompassTarget compassTarget) {
        this.compassTarget = compassTarget;
    }

    /** A compass nobody holds, or that is read with no level, points straight ahead. */
    @Override
    public float unclampedCall(ItemStack stack, ClientLevel level, Entity entity, int seed) {
        if (entity == null || level == null) {
            return 0.0F;
        }
        return getCompassRotation(stack, level, seed, entity);
    }

    private float getCompassRotation(ItemStack stack, ClientLevel level, int seed, Entity entity) {
        GlobalPos target = compassTarget.getPos(level, stack, entity);
        long gameTime = level.getGameTime();
        if (!isValidCompassTargetPos(entity, target)) {
            return getRandomlySpinningRotation(seed, gameTime);
        }
        return getRotationTowardsCompassTarget(entity, gameTime, target.pos());
    }

    private float getRandomlySpinningRotation(int seed, long gameTime) {
        return Math.floorMod(gameTime + seed, SPIN_TICKS) / (float) SPIN_TICKS;
    }

    private float getRotationTowardsCompassTarget(Entity entity, long gameTime, BlockPos target) {
        Vec3 at = entity.position();
        double towards = Math.toDegrees(Math.atan2(-(target.getX() + 0.5 - at.x), target.getZ() + 0.5 - at.z));
        double turn = (towards - entity.getYRot()) / 360.0;
        return (float) (turn - Math.floor(turn));
    }

    /** A target counts when there is one, in the holder's dimension, and not right where the holder stands. */
    private boolean isValidCompassTargetPos(Entity entity, GlobalPos target) {
        if (target == null || target.dimension() != entity.level().dimension()) {
            return false;
        }
        Vec3 at = entity.position();
        double dx = target.pos().getX() + 0.5 - at.x;
        double dz = target.pos().getZ() + 0.5 - at.z;
        return dx * dx + dz * dz > 1.0E-4;
    }

    @FunctionalInterface
    public interface CompassTarget {
        GlobalPos getPos(ClientLevel level, ItemStack stack, Entity entity);
    }
}
