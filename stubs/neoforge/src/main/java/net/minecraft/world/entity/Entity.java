// Stand-in for Minecraft's Entity, written from the mods' calls: a thing in a level with an id, a
// position and a hitbox around it (getBbWidth wide, getBbHeight tall, standing on the position).
// Ticking a level ticks its entities.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private Level level;
    private Vec3 position = new Vec3(0, 0, 0);
    protected UUID uuid = UUID.randomUUID();

    protected Entity(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Vec3 position() {
        return position;
    }

    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        Vec3 at = position();
        return BlockPos.containing(at.x, at.y, at.z);
    }

    public double distanceToSqr(Vec3 point) {
        return position().distanceToSqr(point);
    }

    public float getBbWidth() {
        return 0.6F;
    }

    public float getBbHeight() {
        return 1.8F;
    }

    public AABB getBoundingBox() {
        Vec3 at = position();
        double half = getBbWidth() / 2.0;
        return new AABB(at.x - half, at.y, at.z - half, at.x + half, at.y + getBbHeight(), at.z + half);
    }

    public boolean isAlive() {
        return true;
    }

    public boolean isSpectator() {
        return false;
    }

    /** The entity's name: its kind, unless a subclass knows better (a player's is its profile name). */
    public Component getName() {
        return Component.literal(getClass().getSimpleName());
    }

    public Component getDisplayName() {
        return getName();
    }

    public void tick() {
    }
}
