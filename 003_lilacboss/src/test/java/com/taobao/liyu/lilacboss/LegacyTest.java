package com.taobao.liyu.lilacboss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taobao.liyu.host.forge.ForgeHost;
import com.taobao.liyu.lilacboss.config.FlowerCollectionConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** L26: old floweraccessory:/zhelan: ids are remapped; a legacy floweraccessory-server.toml is imported once. */
class LegacyTest {
    private static void legacy(Path folder, int scanInterval) throws Exception {
        Files.createDirectories(folder);
        Files.writeString(folder.resolve("floweraccessory-server.toml"), "[general]\nscanIntervalTicks = " + scanInterval + "\nrequireCharmInInventory = false\n");
    }

    @Test
    void remapsOldIdsAndImportsTheLegacyConfigOnce() throws Exception {
        Path run = Hosts.runDir(LegacyTest.class);
        legacy(run.resolve("world/serverconfig"), 40);
        legacy(run.resolve("config"), 60);
        ForgeHost host = ForgeHost.start(run);

        // the world's copy wins over the config folder's; the flag is saved with the imported values
        assertEquals(40, FlowerCollectionConfig.SCAN_INTERVAL_TICKS.get());
        assertEquals(false, FlowerCollectionConfig.REQUIRE_CHARM_IN_INVENTORY.get());
        String saved = Files.readString(run.resolve("config/lilac_boss-flower-collection.toml"));
        assertTrue(saved.contains("legacyServerConfigHandled = true") && saved.contains("scanIntervalTicks = 40"), saved);

        legacy(run.resolve("world2/serverconfig"), 80);
        host.startServer(run.resolve("world2"));
        assertEquals(40, FlowerCollectionConfig.SCAN_INTERVAL_TICKS.get());

        assertEquals(Map.of(new ResourceLocation("floweraccessory:frost_sword"), new ResourceLocation("lilac_boss:frost_sword")),
                host.remapMissing(Registries.f_256913_, "floweraccessory:frost_sword", "floweraccessory:unknown", "zhelan:frost_sword"));
        assertEquals(ForgeRegistries.ITEMS.getValue(new ResourceLocation("lilac_boss:frost_sword")),
                ForgeRegistries.ITEMS.getValue(new ResourceLocation("floweraccessory:frost_sword")));
        assertEquals(Map.of(new ResourceLocation("zhelan:stinging_orchid"), new ResourceLocation("lilac_boss:stinging_orchid")),
                host.remapMissing(Registries.f_256939_, "zhelan:stinging_orchid"));
        assertEquals(Map.of(new ResourceLocation("floweraccessory:frost_snow"), new ResourceLocation("lilac_boss:frost_snow")),
                host.remapMissing(Registries.f_256762_, "floweraccessory:frost_snow"));
    }
}
