/*
 * Exercises the collection system end to end on one shared host: interval scans of inventory,
 * armour and offhand, persistence across respawn and server restart, the rules for requiring the
 * charm and for messages, the paged compendium and bag screens, their tooltips, and the wild
 * growth request. Each test starts with fresh() because the host, its player and the config values
 * carry over between tests; wear and untilScan are also used by CollectionBonusTest.
 */
package com.taobao.liyu.lilacboss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taobao.liyu.host.forge.ForgeHost;
import com.taobao.liyu.lilacboss.client.gui.BlossomCompendiumScreen;
import com.taobao.liyu.lilacboss.config.FlowerCollectionConfig;
import com.taobao.liyu.lilacboss.data.FlowerCollectionData;
import com.taobao.liyu.lilacboss.init.ModItems;
import com.taobao.liyu.lilacboss.network.NetworkHandler;
import com.taobao.liyu.lilacboss.util.FlowerRegistryHelper;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;

/** The compendium and bag screens, their tooltips, the collection scans and wild growth. */
class FlowerCollectionTest {
    /**
     * Started once for the class, so every test sees the world, player and config left by the ones
     * before it.
     */
    private static final ForgeHost host = Hosts.start(FlowerCollectionTest.class);

    /** A respawned player with nothing collected, under the default config. */
    static ServerPlayer fresh(ForgeHost host) {
        // Closes any screen, sets both config values back to true and strips the persisted tag
        // that respawn keeps, so nothing starts collected; sending the states and ticking once
        // brings the client in line before the messages are cleared.
        host.openScreen(null);
        FlowerCollectionConfig.REQUIRE_CHARM_IN_INVENTORY.set(true);
        FlowerCollectionConfig.COLLECTION_MESSAGE.set(true);
        ServerPlayer player = host.respawn();
        player.getPersistentData().m_128473_(Player.PERSISTED_NBT_TAG);
        NetworkHandler.sendCollectionStates(player);
        host.tick();
        player.messages.clear();
        return player;
    }

    static ItemStack stack(String id) {
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)));
    }

    static void give(ForgeHost host, String... ids) {
        for (String id : ids) host.give(stack(id));
    }

    static void wear(ForgeHost host, Item item) {
        // Equips into the "box" curio slot and fails the test if the slot refuses the item.
        assertTrue(CuriosApi.getCuriosInventory(host.player).resolve().get().equip("box", new ItemStack(item)));
    }

    /** Ticks up to the tick of the next collection scan (every 20 ticks). */
    static void untilScan(ForgeHost host) {
        // Ticks 20 minus the remainder of f_19797_ by 20: a remainder of 7 runs 13 ticks, and a
        // remainder of 0 runs a full 20, never 0.
        host.tick(20 - host.player.f_19797_ % 20);
    }

    private static Set<String> collected(ServerPlayer player, boolean flowers) {
        return (flowers ? FlowerCollectionData.getCollectedFlowers(player) : FlowerCollectionData.getCollectedMusicDiscs(player))
                .stream().map(ResourceLocation::toString).collect(Collectors.toSet());
    }

    @Test
    void scansInventoryArmourAndOffhandOnTheIntervalAndKeepsThemAcrossRespawn() {
        ServerPlayer player = fresh(host);
        give(host, "lilac_boss:blossom_compendium", "minecraft:dandelion");
        player.setItemSlot(EquipmentSlot.HEAD, stack("minecraft:poppy"));
        player.setItemSlot(EquipmentSlot.OFFHAND, stack("minecraft:music_disc_cat"));
        wear(host, ModItems.MUSIC_DISC_BAG.get());

        // Stops one tick short of the scan, then the next tick crosses it; the poppy counts from
        // the head slot and the disc from the offhand, both new flowers share one message, and the
        // disc is named by its translation key.
        host.tick(19 - player.f_19797_ % 20);
        assertEquals(Set.of(), collected(player, true), "not before the interval");
        host.tick();
        assertEquals(Set.of("minecraft:dandelion", "minecraft:poppy"), collected(player, true));
        assertEquals(Set.of("minecraft:music_disc_cat"), collected(player, false));
        assertEquals(List.of("2 new flowers collected", "New music disc collected: item.minecraft.music_disc_cat"), host.messages());

        assertEquals(Set.of("minecraft:dandelion", "minecraft:poppy"), collected(host.respawn(), true), "kept across respawn");
    }

    @Test
    void countsFollowRequireCharmInInventoryAndCollectionMessage() {
        ServerPlayer player = fresh(host);
        give(host, "minecraft:allium", "minecraft:music_disc_13");
        untilScan(host);
        assertEquals(Set.of(), collected(player, true), "without the compendium nothing counts");
        assertEquals(Set.of(), collected(player, false), "without the bag worn nothing counts");

        // With the charm rule and messages off, the login event scans at once without ticking: the
        // allium and the disc count with neither charm, and only the sync message is sent.
        FlowerCollectionConfig.REQUIRE_CHARM_IN_INVENTORY.set(false);
        FlowerCollectionConfig.COLLECTION_MESSAGE.set(false);
        host.post(new PlayerEvent.PlayerLoggedInEvent(player));
        assertEquals(Set.of("minecraft:allium"), collected(player, true), "at login, with the rule off");
        assertEquals(Set.of("minecraft:music_disc_13"), collected(player, false));
        assertEquals(List.of("Flower collection synced"), host.messages(), "no entry messages");
    }

    @Test
    void theLoginScanCountsWhatTheSavedPlayerBringsBack() {
        fresh(host);
        give(host, "minecraft:dandelion", "minecraft:poppy");
        wear(host, ModItems.BLOSSOM_COMPENDIUM.get());
        untilScan(host);
        // The lilac arrives after the last scan, so only the restarted server's login scan can
        // count it; 1 + 3 × 0.25 gives the asserted 1.75 attack.
        give(host, "minecraft:lilac");
        host.startServer(host.runDir.resolve("world"));

        assertEquals(Set.of("minecraft:dandelion", "minecraft:poppy", "minecraft:lilac"), collected(host.player, true));
        assertEquals(1.75, host.player.m_21133_(Attributes.f_22281_), 1e-9, "the bonuses of three flowers, the compendium still worn");
        assertTrue(host.messages().contains("Flower collection synced"), host.messages().toString());
    }

    @Test
    void usingTheCompendiumOrBagOpensItsPagedScreen() {
        ServerPlayer player = fresh(host);
        host.hold(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BLOSSOM_COMPENDIUM.get()));
        give(host, "minecraft:dandelion", "minecraft:poppy");
        // The compendium is only held, not worn, yet its use scans and applies bonuses: two
        // flowers give 0.50 attack, 0.40 armor, 0.10 toughness and 0.40 max health, so attack
        // becomes 1.5.
        host.useItem(InteractionHand.MAIN_HAND);
        host.tick();

        assertInstanceOf(BlossomCompendiumScreen.class, host.screen());
        List<String> drawn = host.renderScreen();
        assertTrue(drawn.containsAll(List.of("Blossom Compendium", "Collected 2 / 24", "Page 1 / 2", "Attack damage +0.50",
                "Armor +0.40", "Armor toughness +0.10", "Max health +0.40")), drawn.toString());
        assertEquals(1.5, player.m_21133_(Attributes.f_22281_), 1e-9, "the bonuses were applied");
        // the grid starts at (117, 126), 6 cells of 28 a row: allium first, dandelion sixth
        assertTrue(host.renderScreen(120, 130).containsAll(List.of("block.minecraft.allium", "Missing")));
        assertTrue(host.renderScreen(260, 130).containsAll(List.of("block.minecraft.dandelion", "Collected")));
        host.clickButton(">");
        assertTrue(host.renderScreen(120, 130).containsAll(List.of("Page 2 / 2", "block.minecraft.red_tulip")));

        host.hold(InteractionHand.MAIN_HAND, new ItemStack(ModItems.MUSIC_DISC_BAG.get()));
        host.useItem(InteractionHand.MAIN_HAND);
        host.tick();
        drawn = host.renderScreen();
        assertTrue(drawn.containsAll(List.of("Music Disc Bag", "Collected 0 / 16", "Solo", "Level 0 / 10", "Attack prevention chance 0.00")),
                drawn.toString());
    }

    @Test
    void tooltipsShowProgressAndWithShiftUpToFiveMissing() {
        fresh(host);
        ItemStack compendium = new ItemStack(ModItems.BLOSSOM_COMPENDIUM.get());
        host.hold(InteractionHand.MAIN_HAND, compendium);
        give(host, "minecraft:dandelion", "minecraft:poppy", "minecraft:lilac");
        // 10 × 3 / 24 = 1.25 is level 1, and level 2 needs 4.8, so 5 flowers, 2 more; the empty
        // bag likewise needs 1.6, rounded up to 2 of 16, for level 1.
        host.useItem(InteractionHand.MAIN_HAND);
        host.tick();

        assertTrue(host.tooltip(compendium).containsAll(List.of("Flowers collected: 3 / 24", "Collection level: 1 / 10",
                "Next level in 2 more", "Hold Shift to list what is missing")));
        // Shift is held only for these three tooltip reads and released before any assert can
        // fail, so it never stays set for later tests on the shared host.
        Screen.setShiftDown(true);
        List<String> lines = host.tooltip(compendium);
        List<String> bag = host.tooltip(new ItemStack(ModItems.MUSIC_DISC_BAG.get()));
        Screen.setShiftDown(false);
        // The last seven lines are the heading, the first five missing flowers in list order, and
        // one line for the rest.
        assertEquals(List.of("Missing flowers:", "- block.minecraft.allium", "- block.minecraft.azure_bluet", "- block.minecraft.blue_orchid",
                "- block.minecraft.cherry_leaves", "- block.minecraft.cornflower", "...and more"), lines.subList(lines.size() - 7, lines.size()));
        assertTrue(bag.containsAll(List.of("Music discs collected: 0 / 16", "Collection level: 0 / 10", "Next level in 2 more",
                "Missing music discs:", "- item.minecraft.music_disc_11")), bag.toString());
    }

    @Test
    void wildGrowthPacketGrowsFlowersAroundTheWholeCollectionsKeeper() {
        ServerPlayer player = fresh(host);
        wear(host, ModItems.BLOSSOM_COMPENDIUM.get());
        // The nine positions form a 3 × 3 square at y = -1 around the origin, each turned into
        // grass so flowers have ground to grow on.
        List<BlockPos> ground = Stream.of(-1, 0, 1).flatMap(x -> Stream.of(-1, 0, 1).map(z -> new BlockPos(x, -1, z))).toList();
        ground.forEach(pos -> host.level.m_7731_(pos, Blocks.GRASS_BLOCK.m_49966_(), 3));

        // The request is sent as the client would send it; after one tick every spot above the
        // grass must still be empty, because the compendium is worn but the collection is not
        // whole.
        NetworkHandler.sendActivateWildGrowth();
        host.tick();
        assertTrue(ground.stream().allMatch(pos -> host.level.m_8055_(pos.m_7494_()).m_60795_()), "not without every flower");

        FlowerRegistryHelper.getAllFlowers().forEach(entry -> host.give(new ItemStack(entry.item())));
        // Giving every flower and waiting for a scan completes the collection; the same request
        // then fills each spot above the grass with one of the first two entries of
        // Blocks.FLOWERS.
        untilScan(host);
        NetworkHandler.sendActivateWildGrowth();
        host.tick();
        assertTrue(ground.stream().allMatch(pos -> Blocks.FLOWERS.subList(0, 2).contains(host.level.m_8055_(pos.m_7494_()).m_60734_())));
    }
}
