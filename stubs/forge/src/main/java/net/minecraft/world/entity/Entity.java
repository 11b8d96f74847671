// Stand-in for a Minecraft entity, written from the lilac_boss calls: id, uuid, type, level, position, motion,
// rotation, bounding box from the type's size, synched data, riding, tick, NBT hooks and Forge's persistent data.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Plain entity stub keeping position, motion, rotation, riding, removal and NBT in fields; unlike
 * Minecraft's Entity it has no block collision, fire damage, water handling or silencing.
 */
public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private final EntityType<?> type;
    private Level level;
    private int id = NEXT_ID.getAndIncrement();
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private RemovalReason removalReason;
    private boolean noGravity, invisible, invulnerable, onGround;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private CompoundTag persistentData;
    private int remainingFireTicks;
    boolean addedToWorld;
    public final SynchedEntityData f_19804_ = new SynchedEntityData(this);
    public final RandomSource f_19796_ = RandomSource.m_216327_();
    public int f_19797_;
    public double f_19854_, f_19855_, f_19856_;
    public float f_19859_, f_19860_;
    public boolean f_19794_, f_19811_, f_19864_;
    public float f_19789_;
    public int f_19802_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.m_8097_();
    }

    protected abstract void m_8097_();
    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);

    public Level m_9236_() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public int m_19879_() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID m_20148_() { return uuid; }
    public String m_20149_() { return uuid.toString(); }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public EntityType<?> m_6095_() { return type; }
    public SynchedEntityData m_20088_() { return f_19804_; }
    public CompoundTag getPersistentData() { if (persistentData == null) persistentData = new CompoundTag(); return persistentData; }
    public boolean isAddedToWorld() { return addedToWorld; }
    public void onAddedToWorld() { addedToWorld = true; }
    public void onRemovedFromWorld() { addedToWorld = false; }
    public Component m_7755_() { return Component.m_237115_(type.getDescriptionId()); }
    public DamageSources m_269291_() { return level.damageSources(); }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    public double m_20188_() { return y + m_20206_() * 0.85; }
    public double m_20187_() { return y + m_20206_() * f_19796_.m_188500_(); }
    public double m_20208_(double scale) { return x + m_20205_() * (2 * f_19796_.m_188500_() - 1) * scale; }
    public double m_20262_(double scale) { return z + m_20205_() * (2 * f_19796_.m_188500_() - 1) * scale; }
    public float m_20205_() { return type.width(); }
    public float m_20206_() { return type.height(); }
    public AABB m_20191_() { double w = m_20205_() / 2; return new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w); }
    public AABB m_6921_() { return m_20191_(); }
    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void m_20219_(Vec3 p) { m_6034_(p.f_82479_, p.f_82480_, p.f_82481_); }
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z); f_19854_ = x; f_19855_ = y; f_19856_ = z;
        m_146922_(yRot); m_146926_(xRot); f_19859_ = yRot; f_19860_ = xRot;
    }
    public void m_6021_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public void m_146926_(float xRot) { this.xRot = xRot; }
    public void m_5616_(float yHeadRot) { }
    public void m_5618_(float yBodyRot) { }
    public Vec3 m_20154_() { return Vec3.m_82498_(xRot, yRot); }
    public Vec3 m_20252_(float partialTick) { return m_20154_(); }
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 v) { deltaMovement = v; }
    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }
    public void m_5997_(double x, double y, double z) { m_20256_(deltaMovement.m_82520_(x, y, z)); }
    /**
     * Does nothing, whereas Minecraft's push moves the two entities apart.
     */
    public void m_7334_(Entity other) { }
    public double m_20280_(Entity e) { return m_20275_(e.x, e.y, e.z); }
    public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); }
    public double m_20275_(double px, double py, double pz) { double a = x - px, b = y - py, c = z - pz; return a * a + b * b + c * c; }
    public boolean m_7306_(Entity e) { return this == e; }

    /** Moves by the given motion; the level's ground stops a falling entity unless it has no physics. Landing after
     *  a fall tells the block landed on (its fallOn) how far the entity fell. */
    public void m_6478_(MoverType type, Vec3 motion) {
        double ny = y + motion.f_82480_;
        // Only the ground below stops it; unlike Minecraft, walls and ceilings never block motion.
        double ground = f_19794_ ? Double.NEGATIVE_INFINITY : level.groundBelow(x + motion.f_82479_, y, z + motion.f_82481_);
        onGround = ny <= ground && motion.f_82480_ <= 0;
        if (onGround) { ny = ground; deltaMovement = new Vec3(deltaMovement.f_82479_, 0, deltaMovement.f_82481_); }
        else if (motion.f_82480_ < 0) f_19789_ -= (float) motion.f_82480_;
        m_6034_(x + motion.f_82479_, ny, z + motion.f_82481_);
        if (onGround && f_19789_ > 0) {
            BlockPos below = BlockPos.m_274561_(x, ny - 1, z);
            net.minecraft.world.level.block.state.BlockState state = level.m_8055_(below);
            state.m_60734_().m_142072_(level, state, below, this, f_19789_);
            f_19789_ = 0;
        }
    }
    public boolean m_20096_() { return onGround; }
    public boolean m_146899_() { return !level.m_8055_(BlockPos.m_274561_(x, y + m_20206_() / 2, z)).m_60795_(); }

    public void m_8119_() { baseTick(); }
    public void baseTick() {
        f_19854_ = x; f_19855_ = y; f_19856_ = z; f_19859_ = yRot; f_19860_ = xRot;
        f_19797_++;
        if (f_19802_ > 0) f_19802_--;
        if (remainingFireTicks > 0) remainingFireTicks--;
    }

    public boolean m_6084_() { return !m_213877_(); }
    public boolean m_213877_() { return removalReason != null; }
    public void m_142687_(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        ejectPassengers();
        m_8127_();
        level.entityRemoved(this);
    }
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
    /**
     * Goes through hurt, which removes a plain entity nothing, whereas Minecraft's Entity.kill
     * removes it as KILLED.
     */
    public void m_6074_() { m_6469_(m_269291_().m_269264_(), Float.MAX_VALUE); }
    /**
     * Returns true when not invulnerable to the source; Minecraft's plain Entity.hurt always
     * returns false.
     */
    public boolean m_6469_(DamageSource source, float amount) { return !m_6673_(source); }
    public boolean m_6673_(DamageSource source) { return m_213877_() || invulnerable && !source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268738_); }

    public boolean m_20145_() { return invisible; }
    public void m_6842_(boolean v) { invisible = v; }
    public boolean m_20068_() { return noGravity; }
    public void m_20242_(boolean v) { noGravity = v; }
    /**
     * The silent flag is ignored, so m_5496_ always plays; Minecraft skips sounds of silent
     * entities.
     */
    public void m_20340_(boolean v) { }
    public void m_20331_(boolean v) { invulnerable = v; }
    public boolean m_6060_() { return remainingFireTicks > 0; }
    public void m_20095_() { remainingFireTicks = 0; }
    public void setSecondsOnFire(int seconds) { remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); }
    /** Whether projectiles and the crosshair can hit it: living things (LivingEntity), not plain entities such as other projectiles. */
    public boolean m_6087_() { return false; }
    public boolean m_6094_() { return true; }
    public boolean m_6051_() { return true; }
    public boolean m_6097_() { return true; }
    public boolean m_6783_(double distance) { return true; }
    public PushReaction m_7752_() { return PushReaction.NORMAL; }
    public Packet<ClientGamePacketListener> m_5654_() { return null; }
    public void m_5496_(SoundEvent sound, float volume, float pitch) { level.m_5594_(null, m_20183_(), sound, soundSource(), volume, pitch); }
    public net.minecraft.sounds.SoundSource soundSource() { return net.minecraft.sounds.SoundSource.NEUTRAL; }
    public ItemEntity m_19983_(ItemStack stack) { return m_5552_(stack, 0.0F); }
    public ItemEntity m_5552_(ItemStack stack, float offsetY) {
        if (stack.m_41619_() || level.f_46443_) return null;
        ItemEntity item = new ItemEntity(level, x, y + offsetY, z, stack);
        level.m_7967_(item);
        return item;
    }

    private float maxUpStep = 0.6F;
    public void m_274367_(float step) { maxUpStep = step; }
    public float maxUpStep() { return maxUpStep; }
    public net.minecraft.world.InteractionResult m_7111_(net.minecraft.world.entity.player.Player player, Vec3 hit, net.minecraft.world.InteractionHand hand) { return net.minecraft.world.InteractionResult.PASS; }
    public void m_6457_(net.minecraft.server.level.ServerPlayer player) { }
    public void m_6452_(net.minecraft.server.level.ServerPlayer player) { }

    public boolean m_20159_() { return vehicle != null; }
    public Entity m_20202_() { return vehicle; }
    public List<Entity> getPassengers() { return List.copyOf(passengers); }
    /**
     * The force flag is ignored and there is no canRide or canAddPassenger check; only riding
     * oneself or one's own passenger is refused.
     */
    public boolean m_7998_(Entity target, boolean force) {
        if (target == this || target.passengers.contains(this)) return false;
        m_8127_();
        vehicle = target;
        target.passengers.add(this);
        return true;
    }
    public void m_8127_() { if (vehicle != null) { vehicle.passengers.remove(this); vehicle = null; } }
    public void ejectPassengers() { new ArrayList<>(passengers).forEach(Entity::m_8127_); }
    public void positionRider(Entity passenger) { m_19956_(passenger, Entity::m_6034_); }
    /**
     * Riders sit at the vehicle's full height; Minecraft's default offset is three quarters of it
     * plus the rider's own offset.
     */
    protected void m_19956_(Entity passenger, MoveFunction move) { move.m_20372_(passenger, x, y + m_20206_(), z); }

    /**
     * Writes X, Y, Z doubles and UUID, not Minecraft's Pos, Motion and Rotation lists, so game
     * tags load no position here.
     */
    public CompoundTag save(CompoundTag tag) {
        tag.m_128347_("X", x); tag.m_128347_("Y", y); tag.m_128347_("Z", z);
        tag.m_128362_("UUID", uuid);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }
    public void load(CompoundTag tag) {
        m_6034_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"));
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
        m_7378_(tag);
    }

    @FunctionalInterface
    public interface MoveFunction {
        void m_20372_(Entity entity, double x, double y, double z);
    }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION;

    }

    @Override public String toString() { return getClass().getSimpleName() + "[" + id + " " + String.format("%.2f, %.2f, %.2f", x, y, z) + "]"; }
}
