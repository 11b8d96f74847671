// Stand-in for a mob's move control, written from the lilac_boss calls: forward/strafe input turned into motion.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class MoveControl {
    private final Mob mob;
    private float forward, strafe;

    public MoveControl(Mob mob) { this.mob = mob; }
    public void m_24988_(float forward, float strafe) { this.forward = forward; this.strafe = strafe; }

    public void tick() {
        if (forward == 0 && strafe == 0) return;
        double speed = mob.m_21133_(Attributes.f_22279_);
        Vec3 f = Vec3.m_82498_(0, mob.m_146908_());
        Vec3 side = new Vec3(f.f_82481_, 0, -f.f_82479_);
        Vec3 v = f.m_82490_(forward * speed).m_82549_(side.m_82490_(strafe * speed));
        // Velocity is set directly here, unlike Minecraft, which sets the mob's forward and strafe
        // input instead.
        mob.m_20334_(v.f_82479_, mob.m_20184_().f_82480_, v.f_82481_);
        forward = strafe = 0;
    }
}
