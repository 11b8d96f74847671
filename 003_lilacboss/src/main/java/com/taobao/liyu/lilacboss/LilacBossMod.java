/*
 * Entry point for the lilac_boss mod, run once when the mod is constructed. The constructor
 * attaches every deferred register to the mod event bus. It also hooks attribute creation there
 * and an attack filter on the global Forge bus. It registers two COMMON configs and a migration
 * that runs on each ServerAboutToStartEvent, then sets up networking. At runtime the only gameplay
 * logic here is onLivingAttack, which cancels HuayueBossEntity attacks, direct or through a
 * projectile it owns, on players that satisfy m_7500_ or m_5833_.
 */
package com.taobao.liyu.lilacboss;

import com.taobao.liyu.lilacboss.config.FlowerCollectionConfig;
import com.taobao.liyu.lilacboss.config.FlowerCollectionConfigMigration;
import com.taobao.liyu.lilacboss.config.LilacBossConfig;
import com.taobao.liyu.lilacboss.entity.BabyOrchidSpriteEntity;
import com.taobao.liyu.lilacboss.entity.HuayueBossEntity;
import com.taobao.liyu.lilacboss.entity.OrchidShadowEntity;
import com.taobao.liyu.lilacboss.entity.OrchidSpriteEntity;
import com.taobao.liyu.lilacboss.entity.StingingOrchidEntity;
import com.taobao.liyu.lilacboss.init.ModBlocks;
import com.taobao.liyu.lilacboss.init.ModCreativeTabs;
import com.taobao.liyu.lilacboss.init.ModEffects;
import com.taobao.liyu.lilacboss.init.ModEnchantments;
import com.taobao.liyu.lilacboss.init.ModEntities;
import com.taobao.liyu.lilacboss.init.ModItems;
import com.taobao.liyu.lilacboss.init.ModParticles;
import com.taobao.liyu.lilacboss.init.ModSounds;
import com.taobao.liyu.lilacboss.network.NetworkHandler;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import software.bernie.geckolib.GeckoLib;

@Mod(LilacBossMod.MOD_ID)
public final class LilacBossMod {
    public static final String MOD_ID = "lilac_boss";
    public static final String LEGACY_FLOWER_ACCESSORY_MOD_ID = "floweraccessory";
    public static final String LEGACY_ZHELAN_MOD_ID = "zhelan";

    public LilacBossMod() {
        // The mod bus is fetched once and shared by every register call below, so their entries
        // are created during that bus's registry phase.
        var modBus = FMLJavaModLoadingContext.get().getModEventBus();
        GeckoLib.initialize();

        ModBlocks.BLOCKS.register(modBus);
        ModEffects.EFFECTS.register(modBus);
        ModEnchantments.ENCHANTMENTS.register(modBus);
        ModEntities.ENTITY_TYPES.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModSounds.SOUND_EVENTS.register(modBus);
        ModCreativeTabs.CREATIVE_MODE_TABS.register(modBus);
        ModParticles.PARTICLE_TYPES.register(modBus);

        // Attribute creation is a mod-bus event, while LivingAttackEvent fires on the global Forge
        // bus, so the two listeners go on different buses.
        modBus.addListener(this::registerAttributes);
        MinecraftForge.EVENT_BUS.addListener(this::onLivingAttack);

        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, LilacBossConfig.SPEC);
        // Both configs use the COMMON type, so the second gets an explicit file name and does not
        // collide with the first's default file.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, FlowerCollectionConfig.COMMON_SPEC,
                MOD_ID + "-flower-collection.toml");
        // A single migration instance is captured by the lambda, so the same object handles every
        // ServerAboutToStartEvent for the life of the game.
        FlowerCollectionConfigMigration flowerCollectionConfigMigration = new FlowerCollectionConfigMigration();
        MinecraftForge.EVENT_BUS.addListener((ServerAboutToStartEvent event) ->
                flowerCollectionConfigMigration.onServerAboutToStart(event)
        );

        NetworkHandler.register();
    }

    private void registerAttributes(EntityAttributeCreationEvent event) {
        // Each entity type needs an attribute map here, built with m_22265_ from its class's
        // createAttributes.
        event.put(ModEntities.HUAYUE_BOSS.get(), HuayueBossEntity.createAttributes().m_22265_());
        // The clone reuses HuayueBossEntity's attributes, so changing the boss's createAttributes
        // changes the clone too.
        event.put(ModEntities.HUAYUE_CLONE.get(), HuayueBossEntity.createAttributes().m_22265_());
        event.put(ModEntities.STINGING_ORCHID.get(), StingingOrchidEntity.createAttributes().m_22265_());
        event.put(ModEntities.ORCHID_SPRITE.get(), OrchidSpriteEntity.createAttributes().m_22265_());
        event.put(ModEntities.ORCHID_SHADOW.get(), OrchidShadowEntity.createAttributes().m_22265_());
        event.put(ModEntities.BABY_ORCHID_SPRITE.get(), BabyOrchidSpriteEntity.createAttributes().m_22265_());
    }

    private void onLivingAttack(LivingAttackEvent event) {
        // Only players pass this guard, and only when m_7500_ or m_5833_ is true; every other
        // target returns with the event untouched.
        if (!(event.getEntity() instanceof Player player) || (!player.m_7500_() && !player.m_5833_())) {
            return;
        }
        Entity source = event.getSource().m_7639_();
        Entity direct = event.getSource().m_7640_();
        // The m_7639_ entity matches when it is the boss itself. The m_7640_ entity matches only
        // as a Projectile whose m_19749_ is a boss, so projectiles from other shooters are still
        // let through.
        if (source instanceof HuayueBossEntity
                || direct instanceof Projectile projectile && projectile.m_19749_() instanceof HuayueBossEntity) {
            event.setCanceled(true);
        }
    }
}
