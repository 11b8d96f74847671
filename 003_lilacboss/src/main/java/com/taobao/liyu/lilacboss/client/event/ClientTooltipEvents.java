/*
 * Adds collection progress lines to the tooltips of two items: the blossom compendium shows flower
 * progress and the music disc bag shows music disc progress. The total comes from
 * FlowerRegistryHelper's entries for the type and the collected count from ClientCollectionState,
 * while CollectionProgress turns the two into a level and a remaining count. When Screen.m_96638_
 * is true, the tooltip also names up to five entries not yet collected, plus a line when more
 * remain.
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

/**
 * No bus is named, so this class subscribes to Forge's default event bus, on the client only.
 */
@Mod.EventBusSubscriber(modid = "lilac_boss", value = Dist.CLIENT)
public final class ClientTooltipEvents {
    /**
     * This many missing entries are shown by name. One more is fetched only to decide whether the
     * overflow line appears.
     */
    private static final int MISSING_PREVIEW_LIMIT = 5;

    private ClientTooltipEvents() {
    }

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        // Other items get no lines from this handler.
        if (stack.m_150930_(ModItems.BLOSSOM_COMPENDIUM.get())) {
            addCollectionTooltip(event.getToolTip(), CollectionType.FLOWER);
        } else if (stack.m_150930_(ModItems.MUSIC_DISC_BAG.get())) {
            addCollectionTooltip(event.getToolTip(), CollectionType.MUSIC_DISC);
        }
    }

    private static void addCollectionTooltip(List<Component> tooltip, CollectionType type) {
        List<FlowerRegistryHelper.ItemEntry> entries = FlowerRegistryHelper.getAll(type);
        int totalCount = entries.size();
        int collectedCount = ClientCollectionState.getCollectedCount(type);
        // The level and the needed count are computed from the same collected and total counts, so
        // they stay consistent with the progress line.
        int level = CollectionProgress.levelFor(collectedCount, totalCount);
        int needed = CollectionProgress.neededForNextLevel(collectedCount, totalCount);

        tooltip.add(Component.m_237110_(type.progressTooltipKey(), collectedCount, totalCount)
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237110_(type.levelTooltipKey(), level, CollectionProgress.MAX_LEVEL)
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237110_(type.nextLevelTooltipKey(), needed)
                .m_130940_(ChatFormatting.GRAY));

        // If this check fails, only the hint line is added and the missing list is never built.
        if (!Screen.m_96638_()) {
            tooltip.add(Component.m_237115_("tooltip.lilac_boss.hold_shift_missing")
                    .m_130940_(ChatFormatting.GRAY));
            return;
        }

        // One extra entry is fetched to tell whether more are missing than are shown.
        List<FlowerRegistryHelper.ItemEntry> missingEntries = entries.stream()
                .filter(entry -> !ClientCollectionState.isCollected(type, entry.id()))
                .limit(MISSING_PREVIEW_LIMIT + 1L)
                .toList();
        // The list is empty when every entry for the type is collected or when the type has no
        // entries at all.
        if (missingEntries.isEmpty()) {
            tooltip.add(Component.m_237115_("tooltip.lilac_boss.missing_none")
                    .m_130940_(ChatFormatting.GRAY));
            return;
        }

        tooltip.add(Component.m_237115_(type.missingPreviewTooltipKey())
                .m_130940_(ChatFormatting.GRAY));
        missingEntries.stream()
                .limit(MISSING_PREVIEW_LIMIT)
                .map(entry -> new ItemStack(entry.item()).m_41786_())
                .forEach(name -> tooltip.add(Component.m_237113_("- ")
                        .m_130940_(ChatFormatting.GRAY)
                        .m_7220_(name)));
        // For example, 8 missing entries fetch 6, show 5 and add the more line, while exactly 5
        // missing fetch 5, show 5 and add nothing.
        if (missingEntries.size() > MISSING_PREVIEW_LIMIT) {
            tooltip.add(Component.m_237115_("tooltip.lilac_boss.missing_more")
                    .m_130940_(ChatFormatting.GRAY));
        }
    }
}
