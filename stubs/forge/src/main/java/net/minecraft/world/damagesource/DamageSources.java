// Stand-in for a level's damage sources, written from the lilac_boss calls: each source has its damage type from
// the damage type registry, where these built-in types are registered (with the tags the mod asks about).
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;

public class DamageSources {
    private static final Registry<DamageType> TYPES = ForgeRegistries.byKey(Registries.f_268580_);

    static {
        for (String id : new String[] {"generic", "generic_kill", "magic", "indirect_magic", "mob_attack", "player_attack", "thrown", "mob_projectile", "in_fire", "on_fire"}) {
            // Every type gets exhaustion 0.1 and its registry name as message id. In the game
            // these vary by type: magic, on_fire and generic_kill exhaust 0, and the message ids
            // are names like inFire or onFire.
            TYPES.register(new ResourceLocation(id), new DamageType(id, 0.1F));
        }
        TYPES.bindTag(DamageTypeTags.f_268738_.location(), new ResourceLocation("generic_kill"));
        TYPES.bindTag(DamageTypeTags.f_268745_.location(), new ResourceLocation("in_fire"), new ResourceLocation("on_fire"));
    }

    private static DamageSource source(String id, Entity direct, Entity causing) {
        return new DamageSource(TYPES.m_246971_(ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(id))), direct, causing);
    }

    public DamageSource m_269264_() { return source("generic_kill", null, null); }
    public DamageSource generic() { return source("generic", null, null); }
    public DamageSource m_269425_() { return source("magic", null, null); }
    public DamageSource m_269104_(Entity direct, Entity causing) { return source("indirect_magic", direct, causing); }
    public DamageSource m_269333_(LivingEntity mob) { return source("mob_attack", mob, mob); }
    public DamageSource playerAttack(Player player) { return source("player_attack", player, player); }
    public DamageSource m_269299_(Entity projectile, Entity owner) { return source("thrown", projectile, owner); }
    public DamageSource m_269390_(Entity projectile, Entity owner) { return source("mob_projectile", projectile, owner); }
    public DamageSource onFire() { return source("on_fire", null, null); }
}
