// Stand-in for a Minecraft player, written from the lilac_boss calls: inventory, abilities, experience, food,
// item cooldowns, attack strength, messages; Forge's PlayerTickEvent around each tick and PERSISTED_NBT_TAG.
package net.minecraft.world.entity.player;

import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public abstract class Player extends LivingEntity {
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";

    static {
        net.minecraft.world.entity.ai.attributes.AttributeSupplier.put(EntityType.PLAYER, LivingEntity.createLivingAttributes()
                .m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1).m_22265_());
    }
    private final GameProfile profile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private int attackStrengthTicker;
    private boolean sprinting, shiftKeyDown;
    public int f_36078_, f_36079_;
    public float f_36080_;

    protected Player(Level level, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.profile = profile;
        setUUID(profile.getId());
    }

    public GameProfile getGameProfile() { return profile; }
    @Override public Component m_7755_() { return Component.m_237113_(profile.getName()); }
    public abstract boolean m_7500_();
    public abstract boolean m_5833_();
    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public FoodData m_36324_() { return foodData; }
    public ItemCooldowns m_36335_() { return cooldowns; }
    public boolean m_20142_() { return sprinting; }
    public void m_6858_(boolean v) { sprinting = v; }
    public boolean m_6144_() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean v) { shiftKeyDown = v; }
    public boolean m_7099_(Player other) { return true; }
    public void m_5661_(Component message, boolean actionBar) { }
    public void m_213846_(Component message) { m_5661_(message, false); }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.getIndex());
        };
    }
    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.selected, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.getIndex(), stack);
        }
    }
    @Override public Iterable<ItemStack> m_6168_() { return inventory.f_35975_; }

    /** The menu open on this player, if any. */
    public AbstractContainerMenu containerMenu;
    public void openMenu(MenuProvider provider) { if (provider != null) containerMenu = provider.createMenu(0, inventory, this); }

    public boolean m_36356_(ItemStack stack) { return inventory.add(stack); }
    /**
     * The dropped item gets no pickup delay and no throw motion, unlike Minecraft, which sets a
     * 40-tick pickup delay and throws the stack forward.
     */
    public ItemEntity m_36176_(ItemStack stack, boolean traceItem) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        m_9236_().m_7967_(item);
        return item;
    }

    /** Adds experience points: Forge's XpChange first (a listener may change or cancel the amount), then the
     *  progress toward the next level, whole levels gained or lost on the way, and the total. */
    public void giveExperiencePoints(int amount) {
        net.minecraftforge.event.entity.player.PlayerXpEvent.XpChange e = new net.minecraftforge.event.entity.player.PlayerXpEvent.XpChange(this, amount);
        if (MinecraftForge.EVENT_BUS.post(e) || e.getAmount() == 0) return;
        int points = (int) Math.floor(f_36080_ * m_36323_()) + e.getAmount();
        f_36079_ = Math.max(0, f_36079_ + e.getAmount());
        while (points < 0 && f_36078_ > 0) { f_36078_--; points += m_36323_(); }
        while (points >= m_36323_()) { points -= m_36323_(); f_36078_++; }
        f_36080_ = Math.max(0, points) / (float) m_36323_();
    }
    /** Adds (or, when negative, spends) whole levels; the level never goes below 0. */
    public void giveExperienceLevels(int levels) {
        f_36078_ = Math.max(0, f_36078_ + levels);
        // Progress and total also reset when the level lands on exactly 0, whereas Minecraft
        // resets them only when the level would go below 0.
        if (f_36078_ == 0 && levels < 0) { f_36080_ = 0; f_36079_ = 0; }
    }

    public int m_36323_() {
        if (f_36078_ >= 30) return 112 + (f_36078_ - 30) * 9;
        return f_36078_ >= 15 ? 37 + (f_36078_ - 15) * 5 : 7 + f_36078_ * 2;
    }
    public void m_36334_() { attackStrengthTicker = 0; }
    public float m_36403_(float partialTick) {
        // Full strength comes after a fixed 5 ticks whatever the held item, whereas in Minecraft
        // the delay comes from the attack speed attribute.
        return Math.min(1.0F, (attackStrengthTicker + partialTick) / 5.0F);
    }

    /** The player's melee hit: attack damage (the held item's stands on the attribute) scaled by attack strength,
     *  then the item's hurtEnemy; a full-strength sword hit also sweeps the living entities right around the target. */
    public void attack(Entity target) {
        ItemStack held = m_21205_();
        float strength = m_36403_(0.5F);
        float damage = (float) m_21133_(Attributes.f_22281_);
        damage *= 0.2F + strength * strength * 0.8F;
        m_36334_();
        if (target.m_6469_(m_269291_().playerAttack(this), damage) && target instanceof LivingEntity living && !held.m_41619_()) {
            held.m_41720_().m_7579_(held, living, this);
        }
        // Only full strength and a sword are needed here; Minecraft also needs the player on the
        // ground and not sprinting, and sweeps for more than a flat 1.
        if (strength > 0.9F && held.m_41720_() instanceof net.minecraft.world.item.SwordItem) {
            for (LivingEntity near : m_9236_().m_45976_(LivingEntity.class, target.m_20191_().m_82377_(1.0, 0.25, 1.0))) {
                if (near == this || near == target || m_20280_(near) >= 9.0) continue;
                near.m_147240_(0.4, Math.sin(Math.toRadians(m_146908_())), -Math.cos(Math.toRadians(m_146908_())));
                near.m_6469_(m_269291_().playerAttack(this), 1.0F);
            }
        }
    }

    /** A dead player stays in the level (the respawn screen) until it respawns. */
    @Override
    protected void m_6153_() { f_20919_++; }

    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        attackStrengthTicker++;
        // Food data is never ticked, unlike Minecraft, so hunger and saturation change only when
        // set.
        cooldowns.tick();
        super.m_8119_();
        // Only main inventory stacks get inventoryTick here; Minecraft also ticks armor and
        // offhand stacks.
        for (int i = 0; i < inventory.f_35974_.size(); i++) {
            ItemStack s = inventory.f_35974_.get(i);
            if (!s.m_41619_()) s.m_41720_().m_6883_(s, m_9236_(), this, i, i == inventory.selected);
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

}
