// Stand-in for a Minecraft mob, written from the lilac_boss calls: goal and target selectors, navigation, move and
// look controls, target, no-AI flag, spawn finalizing, melee hits and interaction.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    public int f_21364_;
    private final PathNavigation navigation = new PathNavigation(this);
    private final MoveControl moveControl = new MoveControl(this);
    private final LookControl lookControl = new LookControl(this);
    private LivingEntity target;
    private boolean noAi, aggressive, persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        if (level != null && !level.f_46443_) m_8099_();
    }

    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.createLivingAttributes().add(Attributes.f_22277_);
    }

    protected void m_8099_() { }
    protected void m_8024_() { }
    public PathNavigation m_21573_() { return navigation; }
    public MoveControl m_21566_() { return moveControl; }
    public LookControl m_21563_() { return lookControl; }
    public LivingEntity m_5448_() { return target; }
    public void m_6710_(LivingEntity target) { this.target = target; }
    public boolean m_21525_() { return noAi; }
    public void m_21557_(boolean noAi) { this.noAi = noAi; }
    public void m_21561_(boolean aggressive) { this.aggressive = aggressive; }
    public boolean isAggressive() { return aggressive; }
    public void m_21530_() { persistenceRequired = true; }
    public void m_21373_() { }
    public boolean m_6785_(double distanceToClosestPlayer) { return !persistenceRequired; }
    public boolean m_6573_(Player player) { return true; }
    protected SoundEvent m_7515_() { return null; }
    /**
     * Yaw snaps to face the target, maxYaw and maxPitch are ignored and pitch is never set, unlike
     * Minecraft, which turns by at most those limits.
     */
    public void m_21391_(Entity target, float maxYaw, float maxPitch) {
        double dx = target.m_20185_() - m_20185_(), dz = target.m_20189_() - m_20189_();
        m_146922_((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
    }

    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData data, CompoundTag tag) {
        return data;
    }

    public boolean m_7327_(Entity target) {
        float damage = (float) m_21133_(Attributes.f_22281_);
        return target.m_6469_(m_269291_().m_269333_(this), damage);
    }

    /** A player's interaction with this mob (Entity.interact's mob part). */
    public InteractionResult interact(Player player, InteractionHand hand) { return m_6071_(player, hand); }
    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    /**
     * Look control is never ticked here and the custom AI step runs after move control, unlike
     * Minecraft, which runs it before move control and then ticks look and jump controls.
     */
    @Override
    protected void serverAiStep() {
        if (noAi) return;
        f_21346_.tick();
        f_21345_.tick();
        navigation.tick();
        moveControl.tick();
        m_8024_();
    }
}
