// Stand-in for a mob's path navigation, written from the lilac_boss calls: walks straight to its target at the
// mob's speed; done when near it or stopped.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private Path path;
    private double speed;

    public PathNavigation(Mob mob) { this.mob = mob; }
    public boolean moveTo(double x, double y, double z, double speed) { path = new Path(new Vec3(x, y, z)); this.speed = speed; return true; }
    public Path m_26570_() { return path; }
    public boolean m_26571_() { return path == null; }
    public void m_26573_() { path = null; }

    public void tick() {
        if (path == null) return;
        Vec3 d = path.target().m_82546_(mob.m_20182_());
        if (d.m_165925_() < 0.5) { path = null; return; }
        Vec3 step = new Vec3(d.f_82479_, 0, d.f_82481_).m_82541_().m_82490_(mob.m_21133_(Attributes.f_22279_) * speed);
        mob.m_20334_(step.f_82479_, mob.m_20184_().f_82480_, step.f_82481_);
        mob.m_146922_((float) Math.toDegrees(Math.atan2(d.f_82481_, d.f_82479_)) - 90.0F);
    }
}
