// Stand-in for the client's level, written from the lilac_boss calls: a mirror of the integrated server's level.
// Each client tick it copies the server's blocks, creates a client entity (same type, id and uuid) for each new
// server entity, copies position, rotation, motion, synched data and riding, removes those gone, then ticks them.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

/**
 * Unlike Minecraft's client level, which is built from server packets, this one reads the
 * integrated server's level directly on each sync. An entity whose type creates nothing on this
 * level gets no client copy, and only the fields listed in copy are carried over. A particle
 * reaches Minecraft only while this level is the client's current one.
 */
public class ClientLevel extends Level {
    private final ServerLevel server;
    private final Map<Entity, Entity> mirrors = new HashMap<>();

    public ClientLevel(ServerLevel server) { super(true); this.server = server; }

    /** The client copy of a server entity, once mirrored. */
    public Entity mirrorOf(Entity serverEntity) { return mirrors.get(serverEntity); }

    /** Adds an entity made on the client (the local player mirroring the server's player). */
    public void addMirror(Entity serverEntity, Entity clientEntity) {
        clientEntity.setId(serverEntity.m_19879_());
        clientEntity.setUUID(serverEntity.m_20148_());
        mirrors.put(serverEntity, clientEntity);
        copy(serverEntity, clientEntity);
        super.m_7967_(clientEntity);
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(clientEntity, this));
    }

    public void sync() {
        gameTime = server.m_46467_();
        difficulty = server.m_46791_();
        blocks.clear();
        blocks.putAll(server.blocks());
        for (Map.Entry<Entity, Entity> e : Map.copyOf(mirrors).entrySet()) {
            if (e.getKey().m_213877_()) {
                mirrors.remove(e.getKey());
                e.getValue().ejectPassengers();
                e.getValue().m_8127_();
                MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(e.getValue(), this));
                entityRemoved(e.getValue());
            }
        }
        for (Entity s : server.allEntities()) {
            Entity c = mirrors.get(s);
            if (c == null) {
                c = s.m_6095_().m_20615_(this);
                if (c == null) continue;
                addMirror(s, c);
            } else {
                copy(s, c);
            }
        }
        for (Entity s : server.allEntities()) {
            Entity c = mirrors.get(s);
            if (c != null && s.m_20202_() == null && c.m_20202_() != null) c.m_8127_();
            if (c != null && s.m_20202_() != null && mirrors.get(s.m_20202_()) != null && c.m_20202_() == null) c.m_7998_(mirrors.get(s.m_20202_()), true);
        }
    }

    private static void copy(Entity s, Entity c) {
        c.m_7678_(s.m_20185_(), s.m_20186_(), s.m_20189_(), s.m_146908_(), s.m_146909_());
        c.m_20256_(s.m_20184_());
        c.f_19804_.copyFrom(s.f_19804_);
        c.m_6842_(s.m_20145_());
        c.f_19797_ = s.f_19797_;
        if (s instanceof net.minecraft.server.level.ServerPlayer sp && c instanceof net.minecraft.client.player.LocalPlayer lp) {
            lp.setGameMode(sp.gameMode());
            lp.m_150110_().f_35937_ = sp.m_150110_().f_35937_;
            lp.f_36078_ = sp.f_36078_; lp.f_36079_ = sp.f_36079_; lp.f_36080_ = sp.f_36080_;
            copyStacks(sp.m_150109_().f_35974_, lp.m_150109_().f_35974_);
            copyStacks(sp.m_150109_().f_35975_, lp.m_150109_().f_35975_);
            copyStacks(sp.m_150109_().f_35976_, lp.m_150109_().f_35976_);
            lp.m_150109_().selected = sp.m_150109_().selected;
        }
        if (s instanceof LivingEntity ls && c instanceof LivingEntity lc) {
            lc.f_20883_ = ls.f_20883_; lc.f_20885_ = ls.f_20885_; lc.f_20916_ = ls.f_20916_; lc.f_20919_ = ls.f_20919_;
            lc.mirrorUse(ls);
        }
    }

    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
        if (mc != null && mc.f_91073_ == this) mc.addParticle(particle, x, y, z, dx, dy, dz);
    }

    private static void copyStacks(java.util.List<net.minecraft.world.item.ItemStack> from, java.util.List<net.minecraft.world.item.ItemStack> to) {
        for (int i = 0; i < from.size(); i++) to.set(i, from.get(i).m_41777_());
    }

    public void tick() {
        for (Entity e : allEntities()) if (!e.m_213877_() && !e.m_20159_()) e.m_8119_();
    }
}
