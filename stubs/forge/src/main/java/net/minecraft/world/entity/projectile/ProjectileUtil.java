// Stand-in for Minecraft's projectile helpers, written from the lilac_boss calls: what a projectile hits on its next
// move (the nearest entity its swept box meets that it may hit, else the first block, else a miss).
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class ProjectileUtil {
    public static HitResult m_278158_(Entity projectile, Predicate<Entity> canHit) {
        Vec3 from = projectile.m_20182_(), motion = projectile.m_20184_(), to = from.m_82549_(motion);
        BlockHitResult block = projectile.m_9236_().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, projectile));
        AABB swept = projectile.m_20191_().m_82377_(Math.abs(motion.f_82479_) / 2 + 0.3, Math.abs(motion.f_82480_) / 2 + 0.3, Math.abs(motion.f_82481_) / 2 + 0.3)
                .m_82386_(motion.f_82479_ / 2, motion.f_82480_ / 2, motion.f_82481_ / 2);
        Entity nearest = null;
        for (Entity e : projectile.m_9236_().m_6249_(projectile, swept, canHit)) {
            if (nearest == null || e.m_20280_(projectile) < nearest.m_20280_(projectile)) nearest = e;
        }
        if (nearest != null && (block.m_6662_() == HitResult.Type.MISS || nearest.m_20182_().m_82557_(from) <= block.m_82450_().m_82557_(from))) return new EntityHitResult(nearest);
        return block;
    }
}
