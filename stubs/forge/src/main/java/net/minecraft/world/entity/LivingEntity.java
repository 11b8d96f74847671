// Stand-in for a Minecraft living entity, written from the lilac_boss calls: health in synched data (DATA_HEALTH_ID),
// attributes, effects, equipment, item use and blocking; hurt posts Forge's LivingAttack/LivingHurt/LivingDamage
// events, keeps the hurt cooldown (lastHurt), reduces health and dies at zero; ticking runs effects, AI and motion.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Living entity stub: health lives in synched data, damage passes Forge's attack, hurt and damage
 * events and the 20-tick hurt cooldown, but unlike Minecraft, armor, enchantments, resistance and
 * shield blocking never reduce it.
 */
public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_HEALTH_ID = SynchedEntityData.m_135353_(LivingEntity.class, EntityDataSerializers.f_135029_);
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private LivingEntity lastHurtByMob, lastHurtMob;
    private float absorption;
    private ItemStack useItem = ItemStack.f_41583_;
    private int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    /** The main-hand item whose attack damage stands on the attack damage attribute as a modifier. */
    private static final java.util.UUID HELD_DAMAGE_ID = java.util.UUID.fromString("0d5f2a34-7c1e-4b8a-9f61-3e2b8c4d5a10");
    private net.minecraft.world.item.Item heldDamageItem;
    private boolean dead;
    protected float lastHurt;
    public int f_20916_, f_20917_, f_20919_;
    public float f_20883_, f_20884_, f_20885_, f_20886_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier.of(type).forEach((a, base) -> attributes.put(a, new AttributeInstance(a, base)));
        m_21153_(m_21233_());
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.f_22276_).add(Attributes.f_22278_).add(Attributes.f_22279_)
                .add(Attributes.f_22284_).add(Attributes.f_22285_);
    }

    @Override
    protected void m_8097_() { f_19804_.m_135372_(DATA_HEALTH_ID, 1.0F); }

    @Override
    protected void m_7380_(net.minecraft.nbt.CompoundTag tag) { tag.m_128350_("Health", m_21223_()); }
    @Override
    protected void m_7378_(net.minecraft.nbt.CompoundTag tag) { if (tag.m_128441_("Health")) f_19804_.m_135381_(DATA_HEALTH_ID, tag.m_128457_("Health")); }

    public float m_21223_() { return f_19804_.m_135370_(DATA_HEALTH_ID); }
    public void m_21153_(float health) { f_19804_.m_135381_(DATA_HEALTH_ID, Math.max(0, Math.min(health, m_21233_()))); }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public boolean m_21224_() { return m_21223_() <= 0.0F; }
    @Override public boolean m_6084_() { return !m_213877_() && m_21223_() > 0.0F; }
    @Override public boolean m_6087_() { return !m_213877_(); }
    public float m_6103_() { return absorption; }
    public void m_7911_(float amount) { absorption = Math.max(0, amount); }
    public RandomSource m_217043_() { return f_19796_; }
    public LivingEntity m_21188_() { return lastHurtByMob; }
    public void setLastHurtByMob(LivingEntity attacker) { lastHurtByMob = attacker; }
    public LivingEntity getLastHurtMob() { return lastHurtMob; }

    public AttributeInstance m_21051_(Attribute attribute) { if (attribute == Attributes.f_22281_) refreshHeldDamage(); return attributes.get(attribute); }
    public double m_21133_(Attribute attribute) {
        if (attribute == Attributes.f_22281_) refreshHeldDamage();
        AttributeInstance i = attributes.get(attribute);
        if (i == null) throw new IllegalArgumentException("Can't find attribute " + attribute.getDescriptionId() + " on " + this);
        return i.getValue();
    }

    /** The held item's attack damage goes on the attribute as a modifier, and comes off when the item changes. */
    private void refreshHeldDamage() {
        // The bonus is refreshed lazily when attack damage is read, and only for the main hand;
        // Minecraft applies every slot's item modifiers when equipment changes each tick.
        AttributeInstance damage = attributes.get(Attributes.f_22281_);
        ItemStack held = m_21205_();
        net.minecraft.world.item.Item item = held.m_41619_() ? null : held.m_41720_();
        if (damage == null || item == heldDamageItem) return;
        heldDamageItem = item;
        damage.m_22120_(HELD_DAMAGE_ID);
        if (item != null && item.attackDamageBonus() != 0) {
            damage.m_22118_(new net.minecraft.world.entity.ai.attributes.AttributeModifier(HELD_DAMAGE_ID, "held item", item.attackDamageBonus(), net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADDITION));
        }
    }

    public void m_5634_(float amount) {
        LivingHealEvent e = new LivingHealEvent(this, amount);
        if (MinecraftForge.EVENT_BUS.post(e) || e.getAmount() <= 0 || m_21224_()) return;
        m_21153_(m_21223_() + e.getAmount());
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source) || m_9236_().f_46443_ || m_21224_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        // There is no bypass-cooldown check: during the cooldown only the excess over lastHurt
        // lands for every source, e.g. hits of 6 then 9 deal 6 then 3.
        if (f_19802_ > 10) {
            if (amount <= lastHurt) return false;
            actuallyHurt(source, amount - lastHurt);
            lastHurt = amount;
        } else {
            lastHurt = amount;
            f_19802_ = 20;
            actuallyHurt(source, amount);
            f_20917_ = 10;
            f_20916_ = f_20917_;
        }
        f_19864_ = true; // a hit's motion (its knockback) reaches a player's client
        if (source.m_7639_() instanceof LivingEntity attacker) { lastHurtByMob = attacker; attacker.lastHurtMob = this; }
        if (m_21224_()) m_6667_(source);
        return true;
    }

    protected void actuallyHurt(DamageSource source, float amount) {
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt) || hurt.getAmount() <= 0) return;
        float left = Math.max(hurt.getAmount() - absorption, 0.0F);
        m_7911_(absorption - (hurt.getAmount() - left));
        LivingDamageEvent damage = new LivingDamageEvent(this, source, left);
        if (MinecraftForge.EVENT_BUS.post(damage) || damage.getAmount() == 0) return;
        m_21153_(m_21223_() - damage.getAmount());
    }

    /**
     * Posts no LivingDeathEvent and uses no loot table: only m_7472_ with looting 0 and m_21226_
     * run.
     */
    public void m_6667_(DamageSource source) {
        if (dead || m_213877_()) return;
        dead = true;
        if (!m_9236_().f_46443_) {
            m_7472_(source, 0, true);
            m_21226_();
        }
    }
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) { }
    protected void m_21226_() { }
    protected void m_6153_() {
        f_20919_++;
        if (f_20919_ >= 20 && !m_9236_().f_46443_) m_142687_(RemovalReason.KILLED);
    }
    /**
     * Ignores knockback resistance, posts no LivingKnockBackEvent, and always sets upward speed
     * 0.4 even in the air, where Minecraft keeps the vertical speed off the ground.
     */
    public void m_147240_(double strength, double x, double z) {
        Vec3 d = new Vec3(x, 0, z).m_82541_().m_82490_(strength);
        m_20256_(new Vec3(m_20184_().f_82479_ / 2 - d.f_82479_, 0.4, m_20184_().f_82481_ / 2 - d.f_82481_));
    }
    public boolean m_6779_(LivingEntity target) { return !(target instanceof net.minecraft.world.entity.player.Player p && (p.m_5833_() || p.m_7500_())); }
    protected SoundEvent m_7975_(DamageSource source) { return null; }
    protected SoundEvent m_5592_() { return null; }
    protected void m_7355_(BlockPos pos, BlockState state) { }
    protected float m_6121_() { return 1.0F; }
    public float m_6100_() { return 1.0F + (f_19796_.m_188501_() - f_19796_.m_188501_()) * 0.2F; }

    public boolean m_7292_(MobEffectInstance effect) { return m_147207_(effect, null); }
    /**
     * Posts no Forge effect events (Applicable, Added), which in Minecraft can refuse or report
     * the effect.
     */
    public boolean m_147207_(MobEffectInstance effect, Entity source) {
        if (!m_7301_(effect)) return false;
        MobEffectInstance old = effects.get(effect.getEffect());
        if (old != null && !old.update(effect)) return false;
        if (old == null) {
            effects.put(effect.getEffect(), effect);
            effect.getEffect().addAttributeModifiers(this, effect.m_19564_());
        } else {
            effect.getEffect().addAttributeModifiers(this, old.m_19564_());
        }
        return true;
    }
    public boolean m_7301_(MobEffectInstance effect) { return true; }
    public void m_147215_(MobEffectInstance effect, Entity source) {
        MobEffectInstance old = effects.put(effect.getEffect(), effect);
        if (old != null) effect.getEffect().removeAttributeModifiers(this);
        effect.getEffect().addAttributeModifiers(this, effect.m_19564_());
    }
    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }
    public MobEffectInstance m_21124_(MobEffect effect) { return effects.get(effect); }
    public Collection<MobEffectInstance> m_21220_() { return effects.values(); }
    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance old = effects.remove(effect);
        if (old != null) effect.removeAttributeModifiers(this);
        return old != null;
    }
    public boolean m_21219_() {
        boolean any = !effects.isEmpty();
        new ArrayList<>(effects.keySet()).forEach(this::m_21195_);
        return any;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack m_21205_() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack m_21120_(InteractionHand hand) { return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    public Iterable<ItemStack> m_6168_() {
        return java.util.List.of(getItemBySlot(EquipmentSlot.FEET), getItemBySlot(EquipmentSlot.LEGS), getItemBySlot(EquipmentSlot.CHEST), getItemBySlot(EquipmentSlot.HEAD));
    }
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        useItem = stack;
        useItemRemaining = stack.useDuration();
        usedHand = hand;
    }
    /** Lets go of the item in use before its time is up (the item's releaseUsing gets the ticks left). */
    public void releaseUsingItem() {
        if (!m_6117_()) return;
        ItemStack used = useItem;
        int left = useItemRemaining;
        stopUsingItem();
        used.m_41720_().m_5551_(used, m_9236_(), this, left);
    }
    /** A client copy follows the server entity's item use: it uses its own stack in the same hand, or stops. */
    public void mirrorUse(LivingEntity server) {
        if (!server.m_6117_()) { if (m_6117_()) stopUsingItem(); }
        else if (!m_6117_()) m_6672_(server.usedHand);
    }
    public boolean m_6117_() { return !useItem.m_41619_(); }
    public ItemStack m_21211_() { return useItem; }
    public void stopUsingItem() { useItem = ItemStack.f_41583_; useItemRemaining = 0; }
    public boolean m_21254_() { return m_6117_() && useItem.useAnimation() == UseAnim.BLOCK; }

    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        if (f_20916_ > 0) f_20916_--;
        if (f_19802_ <= 10) lastHurt = 0;
        if (m_21224_() && !m_213877_()) m_6153_();
        tickEffects();
        // Use counts down only on the server and the item gets no per-tick use call; Minecraft
        // also ticks use on the client.
        if (m_6117_() && !m_9236_().f_46443_) {
            if (--useItemRemaining <= 0 && m_6117_()) {
                ItemStack used = useItem;
                stopUsingItem();
                used.finishUsing(m_9236_(), this);
            }
        }
        if (!m_9236_().f_46443_ && !m_21224_()) aiStep();
    }

    private void tickEffects() {
        for (MobEffectInstance e : new ArrayList<>(effects.values())) {
            if (e.getEffect().m_6584_(e.m_19557_(), e.m_19564_())) e.getEffect().m_6742_(this, e.m_19564_());
            if (!e.tickDown()) m_21195_(e.getEffect());
        }
    }

    protected void aiStep() {
        serverAiStep();
        if (!m_20068_() && !m_20096_()) m_20256_(m_20184_().m_82520_(0, -0.08, 0));
        m_6478_(MoverType.SELF, m_20184_());
        // Ground friction is fixed at 0.546, Minecraft's value for ordinary blocks, so slippery
        // blocks change nothing; no-gravity entities get 0.91 vertical drag where Minecraft uses
        // 0.98.
        double friction = m_20096_() ? 0.546 : 0.91;
        m_20256_(m_20184_().multiply(friction, m_20068_() ? 0.91 : 0.98, friction));
    }

    protected void serverAiStep() { }

    @Override
    public void m_146922_(float yRot) { super.m_146922_(yRot); }
    @Override
    public void m_5616_(float yHeadRot) { f_20885_ = yHeadRot; }
    @Override
    public void m_5618_(float yBodyRot) { f_20883_ = yBodyRot; }
}
