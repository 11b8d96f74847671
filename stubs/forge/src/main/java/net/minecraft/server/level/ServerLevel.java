// Stand-in for the integrated server's level, written from the lilac_boss calls: it ticks its entities (riders
// after their vehicles), posts Forge's EntityJoinLevel/EntityLeaveLevel events and answers lookups by id and uuid.
package net.minecraft.server.level;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) { super(false); this.server = server; }

    public MinecraftServer getServer() { return server; }
    public ServerLevel m_6018_() { return this; }
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(difficulty, gameTime); }
    public Entity m_8791_(UUID uuid) {
        for (Entity e : entities.values()) if (e.m_20148_().equals(uuid)) return e;
        return null;
    }
    /** Sends particles to the client of the one JVM: it spawns them (spread by the offsets) when it next ticks. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        net.minecraftforge.network.NetworkRegistry.TO_CLIENT.add(() -> {
            net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
            if (mc == null || mc.f_91073_ == null) return;
            if (count == 0) { mc.f_91073_.m_7106_(particle, x, y, z, dx * speed, dy * speed, dz * speed); return; }
            for (int i = 0; i < count; i++) {
                mc.f_91073_.m_7106_(particle, x + f_46441_.m_188500_() * dx * 2 - dx, y + f_46441_.m_188500_() * dy * 2 - dy, z + f_46441_.m_188500_() * dz * 2 - dz, 0, 0, 0);
            }
        });
        return count;
    }

    @Override
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_() || MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        if (!super.m_7967_(entity)) return false;
        for (Entity e : allEntities()) {
            if (e instanceof ServerPlayer p && e != entity) entity.m_6457_(p);
            if (entity instanceof ServerPlayer p && e != entity) e.m_6457_(p);
        }
        return true;
    }
    @Override
    public void entityRemoved(Entity entity) {
        if (!entities.containsKey(entity.m_19879_())) return;
        MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
        super.entityRemoved(entity);
        for (Entity e : allEntities()) if (e instanceof ServerPlayer p) entity.m_6452_(p);
    }

    public void tick() {
        gameTime++;
        for (Entity e : allEntities()) {
            if (e.m_213877_() || e.m_20159_()) continue;
            tickWithRiders(e);
        }
    }

    private void tickWithRiders(Entity e) {
        e.m_8119_();
        for (Entity rider : e.getPassengers()) {
            if (rider.m_213877_()) continue;
            e.positionRider(rider);
            tickWithRiders(rider);
        }
    }
}
