/*
 * Starts the mod once through Hosts and checks what the start left behind. It checks how many
 * entries keyed under "lilac_boss" each Forge registry holds, that every lilac_boss entity type
 * can be created in the host level and has a renderer, and the number of baked layers. It also
 * checks the default text written to two config files and the id-to-class table of the network
 * channel. The helper ours supplies every registry count, and all checks read host state or files
 * only after Hosts.start has returned.
 */
package com.taobao.liyu.lilacboss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taobao.liyu.host.forge.ForgeHost;
import com.taobao.liyu.lilacboss.network.NetworkHandler;

import java.nio.file.Files;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** The start loads lilac_boss. */
class LoadTest {
    /**
     * Counts the values whose registry key gives "lilac_boss" from m_135827_. The registry is cast
     * to IForgeRegistry<Object> so that getKey accepts an element whose type is only known as
     * Object, which means values must come from that same registry.
     */
    private static long ours(Iterable<?> values, net.minecraftforge.registries.IForgeRegistry<?> registry) {
        long n = 0;
        for (Object v : values) {
            if ("lilac_boss".equals(((net.minecraftforge.registries.IForgeRegistry<Object>) registry).getKey(v).m_135827_())) n++;
        }
        return n;
    }

    @Test
    void registersEverythingLoadsConfigsChannelAndClient() throws Exception {
        ForgeHost host = Hosts.start(LoadTest.class);

        // Every count is exact, so registering or removing any item, block, effect, enchantment,
        // sound, particle, tab or entity type means changing the matching number here.
        assertEquals(31, ours(ForgeRegistries.ITEMS.getValues(), ForgeRegistries.ITEMS));
        assertEquals(5, ours(ForgeRegistries.BLOCKS.getValues(), ForgeRegistries.BLOCKS));
        assertEquals(15, ours(ForgeRegistries.MOB_EFFECTS.getValues(), ForgeRegistries.MOB_EFFECTS));
        assertEquals(1, ours(ForgeRegistries.ENCHANTMENTS.getValues(), ForgeRegistries.ENCHANTMENTS));
        assertEquals(1, ours(ForgeRegistries.SOUND_EVENTS.getValues(), ForgeRegistries.SOUND_EVENTS));
        assertEquals(1, ours(ForgeRegistries.PARTICLE_TYPES.getValues(), ForgeRegistries.PARTICLE_TYPES));
        // This registry has no ForgeRegistries field, so it is fetched with byKey on
        // Registries.f_279569_ and then counted like the others.
        var tabs = ForgeRegistries.byKey(Registries.f_279569_);
        assertEquals(1, ours(tabs.getValues(), tabs));
        assertEquals(17, ours(ForgeRegistries.ENTITY_TYPES.getValues(), ForgeRegistries.ENTITY_TYPES));

        // every mob type can be made in the level (its attributes were created), and every type has a renderer
        for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES.getValues()) {
            // Types from other namespaces are skipped, so only the mod's 17 types are built in the
            // level.
            if (!"lilac_boss".equals(ForgeRegistries.ENTITY_TYPES.getKey(type).m_135827_())) continue;
            var entity = type.m_20615_(host.level);
            // Types whose instance is not a LivingEntity skip the health check, but they still
            // need a renderer.
            if (entity instanceof LivingEntity living) assertTrue(living.m_21223_() > 0, type + " starts with health");
            assertTrue(host.renderers.containsKey(type), type + " has a renderer");
        }
        // This counts all layers baked on the host, not only those keyed under lilac_boss.
        assertEquals(3, host.bakedLayers.size());

        // The config files must already be on disk after the start, holding their default values.
        String common = Files.readString(FMLPaths.CONFIGDIR.get().resolve("lilac_boss-common.toml"));
        assertTrue(common.contains("globalDamageReduction = 0.5"), common);
        String flowers = Files.readString(FMLPaths.CONFIGDIR.get().resolve("lilac_boss-flower-collection.toml"));
        assertTrue(flowers.contains("legacyServerConfigHandled = false") && flowers.contains("scanIntervalTicks = 20"), flowers);

        // Simple class names are compared, so ids 0 to 5 must map to exactly these six packet
        // classes; adding a packet or registering them in another order changes this map.
        assertEquals(Map.of(0, "SyncCollectionPacket", 1, "ActivateWildGrowthPacket", 2, "BladeAuraC2SPacket",
                        3, "OpenDialoguePacket", 4, "NpcInteractPacket", 5, "DialogueResponsePacket"),
                NetworkHandler.CHANNEL.messages().entrySet().stream()
                        .collect(java.util.stream.Collectors.toMap(Map.Entry::getKey, e -> e.getValue().getSimpleName())));
    }
}
