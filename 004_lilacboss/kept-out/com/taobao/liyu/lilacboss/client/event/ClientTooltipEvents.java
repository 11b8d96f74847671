/*
 * Adds collection progress lines to the tooltips of the compendium and disc bag items, using the
 * client-side collection state. onItemTooltip picks the collection type from the hovered item and
 * passes it to addCollectionTooltip. That method writes the collected and total counts, the
 * current level and the count still needed, then either a hint line or a preview of up to five
 * missing entries. Counts read zero until the client state has been set for that type.
 */
package com.taobao.liyu.lilacboss.client.event;

import com.taobao.liyu.lilacboss.client.data.ClientCollectionState;
import com.taobao.liyu.lilacboss.init.ModItems;
import com.taobao.liyu.lilacboss.service.CollectionProgress;
import com.taobao.liyu.lilacboss.service.CollectionType;
import com.taobao.liyu.lilacboss.util.FlowerRegistryHelper;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "lilac_boss", value = Dist.CLIENT)
public final class ClientTooltipEvents {
    /**
     * Upper bound on the missing names listed. With 5, up to six entries are gathered so that a
     * sixth can trigger the "missing_more" line.
     */
    private static final int MISSING_PREVIEW_LIMIT = 5;

    private ClientTooltipEvents() {
    }

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        // Items other than these two fall through both branches and get no extra lines.
        if (stack.m_150930_(ModItems.BLOSSOM_COMPENDIUM.get())) {
            addCollectionTooltip(event.getToolTip(), CollectionType.FLOWER);
        } else if (stack.m_150930_(ModItems.MUSIC_DISC_BAG.get())) {
            addCollectionTooltip(event.getToolTip(), CollectionType.MUSIC_DISC);
        }
    }

    private static void addCollectionTooltip(List<Component> tooltip, CollectionType type) {
        // The total is the size of the registry list for this type, so the level and the needed
        // count are computed against the same denominator the compendium screen shows.
        List<FlowerRegistryHelper.ItemEntry> entries = FlowerRegistryHelper.getAll(type);
        int totalCount = entries.size();
        int collectedCount = ClientCollectionState.getCollectedCount(type);
        int level = CollectionProgress.levelFor(collectedCount, totalCount);
        int needed = CollectionProgress.neededForNextLevel(collectedCount, totalCount);

        tooltip.add(Component.m_237110_(type.progressTooltipKey(), collectedCount, totalCount)
            .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237110_(type.levelTooltipKey(), level, CollectionProgress.MAX_LEVEL)
            .m_130940_(ChatFormatting.AQUA));
        tooltip.add(Component.m_237110_(type.nextLevelTooltipKey(), needed).m_130940_(ChatFormatting.DARK_AQUA));

        // When Screen.m_96638_() returns false, only the hold_shift_missing hint is added, and the
        // method returns before any entries are scanned.
        if (!Screen.m_96638_()) {
            tooltip.add(Component.m_237115_("tooltip.lilac_boss.hold_shift_missing").m_130940_(ChatFormatting.DARK_GRAY));
            return;
        }

        // One extra entry is fetched to know whether more are missing than shown
        List<FlowerRegistryHelper.ItemEntry> missingEntries = entries.stream()
            .filter(entry -> !ClientCollectionState.isCollected(type, entry.id()))
            .limit(MISSING_PREVIEW_LIMIT + 1)
            .toList();
        // An empty result means no entry of this type is missing, or that the registry list is
        // empty. In either case a single missing_none line replaces the preview.
        if (missingEntries.isEmpty()) {
            tooltip.add(Component.m_237115_("tooltip.lilac_boss.missing_none").m_130940_(ChatFormatting.GREEN));
            return;
        }

        tooltip.add(Component.m_237115_(type.missingPreviewTooltipKey()).m_130940_(ChatFormatting.YELLOW));
        // Lists at most five names even though up to six were gathered. For example, with 9
        // entries missing, missingEntries holds 6 and names 1 to 5 are shown, so the size check
        // below adds the "more" line.
        missingEntries.stream()
            .limit(MISSING_PREVIEW_LIMIT)
            .map(entry -> new ItemStack(entry.item()).m_41786_())
            .forEach(name -> tooltip.add(Component.m_237113_("- ").m_7220_(name).m_130940_(ChatFormatting.GRAY)));
        if (missingEntries.size() > MISSING_PREVIEW_LIMIT) {
            tooltip.add(Component.m_237115_("tooltip.lilac_boss.missing_more").m_130940_(ChatFormatting.DARK_GRAY));
        }
    }
}
