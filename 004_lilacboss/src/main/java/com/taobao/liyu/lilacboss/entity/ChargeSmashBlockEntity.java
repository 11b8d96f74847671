/*
 * A short-lived entity that shows a block state, synced to clients with a start position. Each
 * update it moves under its own gravity and drag. It removes itself with a burst of that block's
 * particles once it is grounded past its duration, or after 200 updates in any case. The
 * positioned constructor sets the block state, position, duration and start position; the
 * type-only constructor keeps the defaults.
 */
package com.taobao.liyu.lilacboss.entity;

import com.taobao.liyu.lilacboss.init.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class ChargeSmashBlockEntity extends Entity {

    /**
     * Defaults to 15 for entities built by the type-only constructor; the positioned constructor
     * and loading overwrite it.
     */
    private int duration = 15;
    /**
     * Both keys are synced so clients can render the carried block; m_8097_ registers them with
     * the origin and the Blocks.f_50016_ default state.
     */
    private static final EntityDataAccessor<BlockPos> DATA_START_POS = SynchedEntityData.m_135353_(ChargeSmashBlockEntity.class, EntityDataSerializers.f_135038_);
    private static final EntityDataAccessor<BlockState> DATA_BLOCK_STATE = SynchedEntityData.m_135353_(ChargeSmashBlockEntity.class, EntityDataSerializers.f_135034_);

    public ChargeSmashBlockEntity(EntityType<ChargeSmashBlockEntity> type, Level level) {
        super(type, level);
    }

    public ChargeSmashBlockEntity(Level level, double x, double y, double z, BlockState state, int duration) {
        this(ModEntities.CHARGE_SMASH_BLOCK.get(), level);
        this.setBlockState(state);
        // Raises y by half of (1 minus the m_20206_ value): a value of 0.98 gives +0.01, and a
        // value above 1 would lower it.
        this.m_6034_(x, y + (1.0F - this.m_20206_()) / 2.0F, z);
        this.m_20256_(Vec3.f_82478_);
        this.duration = duration;
        // These three fields get the unshifted x, y and z arguments, not the adjusted position.
        this.f_19854_ = x;
        this.f_19855_ = y;
        this.f_19856_ = z;
        // Taken after positioning, so the start position reflects the shifted y, not the raw
        // argument.
        this.setStartPos(this.m_20183_());
    }

    public void setStartPos(BlockPos pos) {
        this.f_19804_.m_135381_(DATA_START_POS, pos);
    }

    public BlockPos getStartPos() {
        return this.f_19804_.m_135370_(DATA_START_POS);
    }

    public BlockState getBlockState() {
        return this.f_19804_.m_135370_(DATA_BLOCK_STATE);
    }

    public void setBlockState(BlockState state) {
        this.f_19804_.m_135381_(DATA_BLOCK_STATE, state);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_START_POS, BlockPos.f_121853_);
        this.f_19804_.m_135372_(DATA_BLOCK_STATE, Blocks.f_50016_.m_49966_());
    }

    @Override
    public void m_8119_() {
        // Adds 0.04 of downward speed each update unless the m_20068_ check is true.
        if (!this.m_20068_()) {
            this.m_20256_(this.m_20184_().m_82520_(0.0D, -0.04D, 0.0D));
        }

        this.m_6478_(MoverType.SELF, this.m_20184_());
        // Drag is applied after the move, so a 1.0 horizontal speed decays to 0.98, then about
        // 0.96, and so on.
        this.m_20256_(this.m_20184_().m_82490_(0.98D));
        // Because && binds tighter than ||, passing 200 removes the entity even when it is not
        // grounded, while the duration limit needs both conditions.
        if (this.m_20096_() && this.f_19797_ > this.duration || this.f_19797_ > 200) {
            // Particles are sent only from the server: 6 particles with 0.2 spread on each axis,
            // half a block up, using the carried block state; removal itself runs on every side.
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, this.getBlockState()),
                        this.m_20185_(), this.m_20186_() + 0.5D, this.m_20189_(),
                        6, 0.2D, 0.2D, 0.2D, 0.0D);
            }
            this.m_146870_();
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Only the block state and duration are written; the start position is not, so after
        // loading it holds the default set in m_8097_.
        tag.m_128365_("block_state", NbtUtils.m_129202_(this.getBlockState()));
        tag.m_128405_("Time", this.duration);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Reads the state back through the level's block registry lookup, mirroring the write
        // above.
        this.setBlockState(NbtUtils.m_247651_(
                this.m_9236_().m_246945_(Registries.f_256747_), tag.m_128469_("block_state")));
        this.duration = tag.m_128451_("Time");
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // The spawn packet comes from Forge's NetworkHooks, which sends this entity type to
        // clients.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public boolean m_6051_() {
        return false;
    }
}
