// Stand-in for the integrated server's level, written from the lilac_boss calls: it ticks its entities (riders
// after their vehicles), posts Forge's EntityJoinLevel/EntityLeaveLevel events and answers lookups by id and uuid;
// its entities are written to the world save and read back from it.
package net.minecraft.server.level;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.registries.ForgeRegistries;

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

    /** A world save: every entity but the players, each tagged with its type's id, written to a file. */
    public void saveEntities(Path file) {
        ListTag list = new ListTag();
        for (Entity e : allEntities()) {
            if (e instanceof ServerPlayer || e.m_213877_()) continue;
            CompoundTag tag = new CompoundTag();
            tag.m_128359_("id", String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_())));
            list.add(e.save(tag));
        }
        CompoundTag root = new CompoundTag();
        root.m_128365_("Entities", list);
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        NbtIo.write(root, file);
    }

    /** Loading a world save: each saved entity is made anew from its type and tag and added to the level. */
    public int loadEntities(Path file) {
        if (!Files.exists(file)) return 0;
        int n = 0;
        ListTag list = NbtIo.read(file).m_128437_("Entities", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(tag.m_128461_("id")));
            Entity e = type == null ? null : type.m_20615_(this);
            if (e == null) continue;
            e.load(tag);
            if (m_7967_(e)) n++;
        }
        return n;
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
