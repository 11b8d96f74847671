// Stand-in for Forge's registries, written from the lilac_boss calls; each is a Minecraft Registry, found by its
// key through ForgeRegistries.byKey (the creative tab and damage type registries have keys only).
package net.minecraftforge.registries;

import com.taobao.liyu.host.forge.Json;
import java.util.LinkedHashMap;
import java.util.List;
import net.minecraft.world.damagesource.DamageType;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;

/**
 * Each registry is made once during static initialisation and stored in ALL under its key, and
 * byKey throws for any key not made here. The creative tab and damage type registries are
 * reachable only through byKey, and damage types load from the first matching JSON resource.
 */
public class ForgeRegistries {
    /** Every registry in the order the host posts their RegisterEvents. */
    public static final Map<ResourceKey<?>, Registry<?>> ALL = new LinkedHashMap<>();
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = make(ResourceKey.createRegistryKey(new ResourceLocation("sound_event")), "sound_events");
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = make(Registries.f_256929_, "mob_effects");
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = make(ResourceKey.createRegistryKey(new ResourceLocation("particle_type")), "particle_types");
    public static final IForgeRegistry<Block> BLOCKS = make(Registries.f_256747_, "blocks");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = make(Registries.f_256939_, "entity_types");
    public static final IForgeRegistry<Enchantment> ENCHANTMENTS = make(Registries.f_256762_, "enchantments");
    public static final IForgeRegistry<Item> ITEMS = make(Registries.f_256913_, "items");

    static {
        make(Registries.f_279569_, "creative_mode_tabs");
        make(Registries.f_268580_, "damage_type").setLoader(id -> {
            List<Object> files = Json.resources("data/" + id.m_135827_() + "/damage_type/" + id.m_135815_() + ".json");
            if (files.isEmpty()) return null;
            Map<?, ?> json = (Map<?, ?>) files.get(0);
            return new DamageType((String) json.get("message_id"), ((Number) json.get("exhaustion")).floatValue());
        });
    }

    private static <T> Registry<T> make(ResourceKey<Registry<T>> key, String tagFolder) {
        Registry<T> r = new Registry<>(key, tagFolder);
        ALL.put(key, r);
        return r;
    }

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        Registry<T> r = (Registry<T>) ALL.get(key);
        if (r == null) throw new IllegalArgumentException("No registry " + key);
        return r;
    }
}
