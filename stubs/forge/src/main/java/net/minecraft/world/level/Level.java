// Stand-in for a Minecraft level, written from the lilac_boss calls: block states by position (a flat world: the
// ground block below y 0, air above, unless set), entities by id, game time, difficulty, game rules and random;
// queries over entities filter by box and predicate; sounds, particles and game events are not played.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level implements BlockGetter {
    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    protected long gameTime;
    protected Difficulty difficulty = Difficulty.NORMAL;
    private final GameRules gameRules = new GameRules();
    private final DamageSources damageSources = new DamageSources();

    protected Level(boolean clientSide) { this.f_46443_ = clientSide; }
    public Map<BlockPos, BlockState> blocks() { return blocks; }

    public boolean m_5776_() { return f_46443_; }
    public long m_46467_() { return gameTime; }
    public Difficulty m_46791_() { return difficulty; }
    public GameRules m_46469_() { return gameRules; }
    public void setDifficulty(Difficulty d) { difficulty = d; }
    public RandomSource m_213780_() { return f_46441_; }
    public RegistryAccess m_9598_() { return RegistryAccess.INSTANCE; }
    public <T> Registry<T> m_246945_(ResourceKey<? extends Registry<T>> key) { return m_9598_().m_175515_(key); }
    public DamageSources damageSources() { return damageSources; }

    public BlockState m_8055_(BlockPos pos) {
        BlockState s = blocks.get(pos);
        if (s != null) return s;
        return (pos.m_123342_() < 0 ? Blocks.f_50069_ : Blocks.f_50016_).m_49966_();
    }
    /**
     * The flags are ignored, and no neighbour or client is updated. This also returns true when
     * the state is unchanged, where Minecraft returns false.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockState old = m_8055_(pos);
        blocks.put(pos.m_7949_(), state);
        if (!f_46443_ && old.m_60734_() != state.m_60734_()) state.m_60734_().onPlace(this, pos.m_7949_(), old);
        return true;
    }
    /**
     * This always leaves air, unlike Minecraft, which leaves the block's fluid, so a waterlogged
     * block becomes water.
     */
    public boolean m_7471_(BlockPos pos, boolean moving) { return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3); }
    public boolean m_46749_(BlockPos pos) { return true; }
    public int m_6924_(Heightmap.Types type, int x, int z) {
        // The heightmap type is ignored, and only blocks set in the map count. An empty column
        // therefore gives 0, the first air above the default ground.
        int top = 0;
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos p = e.getKey();
            if (p.m_123341_() == x && p.m_123343_() == z && !e.getValue().m_60795_()) top = Math.max(top, p.m_123342_() + 1);
        }
        return top;
    }
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) { return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_()); }
    /** The top of the solid block under a point, where a falling entity stops. */
    public double groundBelow(double x, double y, double z) {
        for (int by = (int) Math.floor(y); by > y - 64; by--) {
            if (!m_8055_(BlockPos.m_274561_(x, by, z)).m_60795_()) return by + 1;
        }
        return Double.NEGATIVE_INFINITY;
    }
    public boolean m_45772_(AABB box) { return m_45756_(null, box); }
    public boolean m_45756_(Entity entity, AABB box) {
        // Every non-air block counts as a full cube, and entities and the world border are not
        // checked. Minecraft tests collision shapes and entities as well.
        for (int bx = (int) Math.floor(box.minX); bx < box.maxX; bx++)
            for (int by = (int) Math.floor(box.f_82289_); by < box.f_82292_; by++)
                for (int bz = (int) Math.floor(box.minZ); bz < box.maxZ; bz++)
                    if (!m_8055_(new BlockPos(bx, by, bz)).m_60795_()) return false;
        return true;
    }
    /** A ray cast against the blocks: the first non-air block on the segment (hit where the ray enters its face),
     *  else a miss at the end. */
    public BlockHitResult clip(ClipContext ctx) {
        Vec3 from = ctx.from(), d = ctx.to().m_82546_(from);
        // The segment is sampled 16 times per block of length, and the context's block and fluid
        // modes are ignored, so any non-air block counts as a full cube. Minecraft walks the grid
        // exactly and tests shapes, so a ray that only clips a corner can be missed here.
        int steps = (int) Math.ceil(d.m_82553_() * 16);
        for (int i = 0; i <= steps; i++) {
            Vec3 p = from.m_82549_(d.m_82490_(steps == 0 ? 0 : (double) i / steps));
            BlockPos pos = BlockPos.m_274446_(p);
            if (!m_8055_(pos).m_60795_()) return new BlockHitResult(faceEntry(from, d, pos, p), pos, HitResult.Type.BLOCK);
        }
        return new BlockHitResult(ctx.to(), BlockPos.m_274446_(ctx.to()), HitResult.Type.MISS);
    }

    /** Where a ray from a point along d enters the block's cube, on the exact face (the point found inside when it
     *  started there). */
    private static Vec3 faceEntry(Vec3 from, Vec3 d, BlockPos pos, Vec3 inside) {
        double[] o = {from.f_82479_, from.f_82480_, from.f_82481_}, v = {d.f_82479_, d.f_82480_, d.f_82481_};
        int[] lo = {pos.m_123341_(), pos.m_123342_(), pos.m_123343_()};
        double enter = -1;
        int axis = -1;
        for (int a = 0; a < 3; a++) {
            if (v[a] == 0) continue;
            double face = v[a] > 0 ? lo[a] : lo[a] + 1, t = (face - o[a]) / v[a];
            if (t > enter) { enter = t; axis = a; }
        }
        if (axis < 0 || enter < 0) return inside;
        double[] p = {o[0] + v[0] * enter, o[1] + v[1] * enter, o[2] + v[2] * enter};
        p[axis] = v[axis] > 0 ? lo[axis] : lo[axis] + 1;
        return new Vec3(p[0], p[1], p[2]);
    }

    public boolean m_7967_(Entity entity) {
        entities.put(entity.m_19879_(), entity);
        entity.onAddedToWorld();
        return true;
    }
    public void entityRemoved(Entity entity) {
        if (entities.remove(entity.m_19879_()) != null) entity.onRemovedFromWorld();
    }
    public Entity m_6815_(int id) { return entities.get(id); }
    public List<Entity> allEntities() { return new ArrayList<>(entities.values()); }
    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities.values()) if (e instanceof Player p) out.add(p);
        return out;
    }
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : allEntities()) {
            if (type.isInstance(e) && e.m_20191_().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = m_6443_(Entity.class, box, filter);
        out.remove(except);
        return out;
    }

    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { }
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) { }
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) { }
    public void m_142346_(Entity entity, GameEvent event, BlockPos pos) { }
    public void m_46796_(int type, BlockPos pos, int data) { }
    public void m_7605_(Entity entity, byte event) { }
}
