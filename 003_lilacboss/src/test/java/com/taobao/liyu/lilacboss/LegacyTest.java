/*
 * Lays legacy data on disk before any host starts, then checks migration. Two
 * floweraccessory-server.toml copies with different scan intervals go under the world's
 * serverconfig and under config, and a second world gets block, entity and player files written as
 * raw NBT with old floweraccessory: and zhelan: ids. legacy writes the toml, tags turns maps into
 * a ListTag of compound tags, and save writes named lists into one root compound. The first start
 * must store the imported values with the handled flag, which is why the second world, whose own
 * legacy file says 80, still leaves the interval at 40.
 */
package com.taobao.liyu.lilacboss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taobao.liyu.host.forge.ForgeHost;
import com.taobao.liyu.lilacboss.config.FlowerCollectionConfig;
import com.taobao.liyu.lilacboss.init.ModBlocks;
import com.taobao.liyu.lilacboss.init.ModEffects;
import com.taobao.liyu.lilacboss.init.ModEnchantments;
import com.taobao.liyu.lilacboss.init.ModEntities;
import com.taobao.liyu.lilacboss.init.ModItems;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

import org.junit.jupiter.api.Test;

/** A world saved under the old floweraccessory:/zhelan: ids loads under the new ones; a legacy floweraccessory-server.toml is imported once. */
class LegacyTest {
    private static void legacy(Path folder, int scanInterval) throws Exception {
        Files.createDirectories(folder);
        Files.writeString(folder.resolve("floweraccessory-server.toml"), "[general]\nscanIntervalTicks = " + scanInterval + "\nrequireCharmInInventory = false\n");
    }

    /** Saved tags, each with these keys (int or string values). */
    private static ListTag tags(Map<?, ?>... entries) {
        ListTag tags = new ListTag();
        for (Map<?, ?> entry : entries) {
            CompoundTag tag = new CompoundTag();
            entry.forEach((k, v) -> {
                // Only Integer and String values are handled; any other value type fails the
                // String cast.
                if (v instanceof Integer i) tag.m_128405_((String) k, i); else tag.m_128359_((String) k, (String) v);
            });
            tags.add(tag);
        }
        return tags;
    }

    /** A save file of lists under their keys. */
    private static void save(Path file, Object... keysAndLists) throws Exception {
        CompoundTag root = new CompoundTag();
        // Arguments alternate key then list; an odd count fails on the missing list.
        for (int i = 0; i < keysAndLists.length; i += 2) root.m_128365_((String) keysAndLists[i], (ListTag) keysAndLists[i + 1]);
        // Parent folders such as playerdata are created before writing.
        Files.createDirectories(file.getParent());
        NbtIo.write(root, file);
    }

    @Test
    void loadsAWorldSavedUnderOldIdsAndImportsTheLegacyConfigOnce() throws Exception {
        Path run = Hosts.runDir(LegacyTest.class);
        legacy(run.resolve("world/serverconfig"), 40);
        legacy(run.resolve("config"), 60);
        // The world copy says 40 and the config copy 60, so the host must start only after both
        // are written.
        ForgeHost host = ForgeHost.start(run);

        // the world's copy wins over the config folder's; the flag is saved with the imported values
        assertEquals(40, FlowerCollectionConfig.SCAN_INTERVAL_TICKS.get());
        assertEquals(false, FlowerCollectionConfig.REQUIRE_CHARM_IN_INVENTORY.get());
        String saved = Files.readString(run.resolve("config/lilac_boss-flower-collection.toml"));
        assertTrue(saved.contains("legacyServerConfigHandled = true") && saved.contains("scanIntervalTicks = 40"), saved);

        Path world = run.resolve("world2");
        legacy(world.resolve("serverconfig"), 80);
        save(world.resolve("blocks.dat"), "Blocks", tags(Map.of("X", 1, "Y", 0, "Z", 1, "Name", "floweraccessory:netherite_anvil"),
                Map.of("X", 2, "Y", 0, "Z", 2, "Name", "floweraccessory:unknown")));
        save(world.resolve("entities.dat"), "Entities", tags(Map.of("id", "zhelan:stinging_orchid")));
        ListTag inventory = tags(Map.of("Slot", 0, "id", "floweraccessory:frost_sword", "Count", 1), Map.of("Slot", 1, "id", "zhelan:frost_sword", "Count", 1));
        CompoundTag enchanted = new CompoundTag();
        enchanted.m_128365_("Enchantments", tags(Map.of("id", "floweraccessory:frost_snow", "lvl", 2), Map.of("id", "floweraccessory:unknown", "lvl", 1)));
        // The enchantment list goes under "tag" on the first inventory entry, the floweraccessory
        // frost sword in slot 0.
        inventory.m_128728_(0).m_128365_("tag", enchanted);
        // The file name uses host.player.m_20148_(), and the inventory and effect checks below
        // read host.player.
        save(world.resolve("playerdata/" + host.player.m_20148_() + ".dat"), "Inventory", inventory,
                "ActiveEffects", tags(Map.of("Id", "zhelan:entangled", "Duration", 200)));

        host.startServer(world);
        // Still 40, not the 80 in world2's legacy file, because the saved handled flag stops a
        // second import.
        assertEquals(40, FlowerCollectionConfig.SCAN_INTERVAL_TICKS.get());
        assertEquals(ModBlocks.NETHERITE_ANVIL.get(), host.level.m_8055_(new BlockPos(1, 0, 1)).m_60734_());
        // Two blocks were saved; only the one with a known old id remains.
        assertEquals(1, host.level.blocks().size(), "the unknown block is dropped");
        assertEquals(1, host.level.allEntities().stream().filter(e -> e.m_6095_() == ModEntities.STINGING_ORCHID.get()).count());
        assertTrue(host.player.m_150109_().f_35974_.get(0).m_150930_(ModItems.FROST_SWORD.get()));
        assertEquals(Map.of(ModEnchantments.FROST_SNOW.get(), 2), EnchantmentHelper.m_44831_(host.player.m_150109_().f_35974_.get(0)), "Frost Snow II comes back; the unknown enchantment stays unknown");
        // Slot 1 held the zhelan: frost sword, which maps to nothing and comes back empty.
        assertTrue(host.player.m_150109_().f_35974_.get(1).m_41619_(), "zhelan:frost_sword is nothing's old id");
        assertTrue(host.player.m_21023_(ModEffects.ENTANGLED.get()));
    }
}
