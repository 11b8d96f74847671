// Stand-in for a registered entity type, written from the lilac_boss calls: factory, category, size and
// fire immunity; create makes a new entity of the type in a level.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Entity type stub keeping factory, category, size and fire immunity; its builder drops tracking
 * range and update interval, which Minecraft stores.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = new EntityType<>(null, MobCategory.MISC, 0.6F, 1.8F, false, "player");
    /** The ender dragon (the mod's freeze never takes it), so a player can meet one. */
    public static final EntityType<net.minecraft.world.entity.boss.enderdragon.EnderDragon> ENDER_DRAGON = new EntityType<>(net.minecraft.world.entity.boss.enderdragon.EnderDragon::new, MobCategory.MONSTER, 16.0F, 8.0F, true, "ender_dragon");
    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width, height;
    private final boolean fireImmune;
    private final String name;

    static {
        ((Registry<EntityType<?>>) ForgeRegistries.ENTITY_TYPES).register(new ResourceLocation("player"), PLAYER);
        ((Registry<EntityType<?>>) ForgeRegistries.ENTITY_TYPES).register(new ResourceLocation("ender_dragon"), ENDER_DRAGON);
    }

    private EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, boolean fireImmune, String name) {
        this.factory = factory; this.category = category; this.width = width; this.height = height; this.fireImmune = fireImmune; this.name = name;
    }

    public T m_20615_(Level level) { return factory == null ? null : factory.create(this, level); }
    public boolean m_204039_(TagKey<EntityType<?>> tag) { return ((Registry<EntityType<?>>) ForgeRegistries.ENTITY_TYPES).isIn(this, tag); }
    public MobCategory getCategory() { return category; }
    public float width() { return width; }
    public float height() { return height; }
    public boolean fireImmune() { return fireImmune; }
    public String getDescriptionId() {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return id == null ? "entity." + name : "entity." + id.m_135827_() + "." + id.m_135815_();
    }
    @Override public String toString() { ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this); return id == null ? name : id.toString(); }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F, height = 1.8F;
        private boolean fireImmune;

        private Builder(EntityFactory<T> factory, MobCategory category) { this.factory = factory; this.category = category; }
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }
        public Builder<T> m_20699_(float width, float height) { this.width = width; this.height = height; return this; }
        public Builder<T> m_20719_() { fireImmune = true; return this; }
        public Builder<T> m_20702_(int range) { return this; }
        public Builder<T> m_20717_(int interval) { return this; }
        public EntityType<T> m_20712_(String name) { return new EntityType<>(factory, category, width, height, fireImmune, name); }
    }
}
