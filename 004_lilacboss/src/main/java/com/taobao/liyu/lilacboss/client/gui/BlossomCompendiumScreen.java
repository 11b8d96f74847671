/*
 * Shows a paged grid of every registry entry for one collection type and marks each one as
 * collected or missing, using the client collection state. The entry list is fetched once in the
 * constructor. m_7856_ places the previous, next and close buttons along the bottom of the panel.
 * m_88315_ paints the panel, the progress and page header, a block specific to the type, and then
 * the current page of cells. Paging changes only the page index, kept inside the valid range, and
 * updateButtons then sets each paging button's f_93623_ flag. Every position is derived from a 240
 * by 224 panel centred on the screen.
 */
package com.taobao.liyu.lilacboss.client.gui;

import com.taobao.liyu.lilacboss.client.data.ClientCollectionState;
import com.taobao.liyu.lilacboss.service.CollectionProgress;
import com.taobao.liyu.lilacboss.service.CollectionType;
import com.taobao.liyu.lilacboss.util.FlowerRegistryHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class BlossomCompendiumScreen extends Screen {
    /**
     * The grid is 6 columns by 3 rows, so a page holds 18 entries. Cells step 28 pixels across and
     * 26 down, while each drawn square is 24 pixels, which leaves gaps of 4 and 2 pixels.
     */
    private static final int COLUMNS = 6;
    private static final int ROWS = 3;
    private static final int CELL_WIDTH = 28;
    private static final int CELL_HEIGHT = 26;
    private static final int ITEMS_PER_PAGE = COLUMNS * ROWS;
    private static final int PANEL_WIDTH = 240;
    private static final int PANEL_HEIGHT = 224;
    private static final int GRID_START_X = 24;
    /**
     * The grid starts 118 pixels below the panel top, leaving room for the header and for the
     * detail block that begins at top+62.
     */
    private static final int GRID_START_Y = 118;
    private static final int CELL_SIZE = 24;

    private final CollectionType collectionType;
    private final List<FlowerRegistryHelper.ItemEntry> entries;
    /**
     * Zero-based index that starts at 0. It stays between 0 and getPageCount() - 1, because
     * changePage clamps every change.
     */
    private int page;
    /**
     * Set in m_7856_ and null before then, which is why updateButtons checks both buttons for
     * null.
     */
    private Button previousButton;
    private Button nextButton;

    public BlossomCompendiumScreen(CollectionType collectionType) {
        super(Component.m_237115_(collectionType.screenTitleKey()));
        this.collectionType = collectionType;
        this.entries = FlowerRegistryHelper.getAll(collectionType);
    }

    @Override
    protected void m_7856_() {
        int left = leftPos();
        int top = topPos();

        // All three buttons are 60 by 20 and sit 28 pixels above the panel bottom. Previous is at
        // left+20, next at left+160 (240-80), and close is centred at left+90 (120-30).
        this.previousButton = this.m_142416_(Button.m_253074_(
            Component.m_237115_("screen.lilac_boss.previous"), button -> this.changePage(-1))
            .m_252794_(left + 20, top + PANEL_HEIGHT - 28)
            .m_253046_(60, 20)
            .m_253136_());

        this.nextButton = this.m_142416_(Button.m_253074_(
            Component.m_237115_("screen.lilac_boss.next"), button -> this.changePage(1))
            .m_252794_(left + PANEL_WIDTH - 80, top + PANEL_HEIGHT - 28)
            .m_253046_(60, 20)
            .m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237115_("screen.lilac_boss.close"), button -> this.m_7379_())
            .m_252794_(left + (PANEL_WIDTH / 2) - 30, top + PANEL_HEIGHT - 28)
            .m_253046_(60, 20)
            .m_253136_());

        // Sets the initial flags. With 18 or fewer entries there is one page, so both paging flags
        // start false.
        this.updateButtons();
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        int left = leftPos();
        int top = topPos();

        // Each later rectangle is drawn over the earlier ones. First comes the full screen, then
        // the panel, then the panel inset by 4 pixels. After that come a header band from top+8 to
        // top+52 and a body band from top+56 to 36 pixels above the bottom.
        graphics.m_280024_(0, 0, this.f_96543_, this.f_96544_, 0xD0101018, 0xF0201420);
        graphics.m_280509_(left, top, left + PANEL_WIDTH, top + PANEL_HEIGHT, 0xF82A1D14);
        graphics.m_280509_(left + 4, top + 4, left + PANEL_WIDTH - 4, top + PANEL_HEIGHT - 4, 0xFFFCF1DF);
        graphics.m_280509_(left + 8, top + 8, left + PANEL_WIDTH - 8, top + 52, 0xFFECC89A);
        graphics.m_280509_(left + 8, top + 56, left + PANEL_WIDTH - 8, top + PANEL_HEIGHT - 36, 0xFFF7E7CB);

        graphics.m_280653_(this.f_96547_, this.f_96539_, left + (PANEL_WIDTH / 2), top + 16, 0x5B3317);

        int collectedCount = ClientCollectionState.getCollectedCount(this.collectionType);
        int totalCount = this.entries.size();
        graphics.m_280653_(
            this.f_96547_,
            Component.m_237110_("screen.lilac_boss.progress", collectedCount, totalCount),
            left + (PANEL_WIDTH / 2),
            top + 30,
            0x5B3317);
        graphics.m_280653_(
            this.f_96547_,
            Component.m_237110_("screen.lilac_boss.page", this.page + 1, this.getPageCount()),
            left + (PANEL_WIDTH / 2),
            top + 42,
            0x6C4724);

        int bonusX = left + 14;
        int bonusY = top + 62;
        // Only MUSIC_DISC gets the level and chance lines; every other type shows the four stat
        // bonuses.
        if (this.collectionType == CollectionType.MUSIC_DISC) {
            this.renderMusicDiscDetails(graphics, bonusX, bonusY, collectedCount, totalCount);
        } else {
            this.renderFlowerDetails(graphics, bonusX, bonusY);
        }

        this.renderCells(graphics, mouseX, mouseY, left + GRID_START_X, top + GRID_START_Y);
        // Called after the custom drawing so the renderables added in m_7856_ are painted over the
        // panel.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private void renderFlowerDetails(GuiGraphics graphics, int bonusX, int bonusY) {
        graphics.m_280614_(this.f_96547_, Component.m_237115_("screen.lilac_boss.bonus_title"), bonusX, bonusY, 0x4D3017,
            false);
        // Lines step down 11 pixels each. All four values come from the last state set on the
        // client, whichever type that state was for.
        bonusY += 11;
        graphics.m_280614_(this.f_96547_, Component.m_237110_(
            "screen.lilac_boss.bonus_attack",
            this.formatBonus(ClientCollectionState.getAttackBonus())), bonusX, bonusY, 0x355E2E, false);
        bonusY += 11;
        graphics.m_280614_(this.f_96547_, Component.m_237110_(
            "screen.lilac_boss.bonus_armor",
            this.formatBonus(ClientCollectionState.getArmorBonus())), bonusX, bonusY, 0x355E2E, false);
        bonusY += 11;
        graphics.m_280614_(this.f_96547_, Component.m_237110_(
            "screen.lilac_boss.bonus_toughness",
            this.formatBonus(ClientCollectionState.getArmorToughnessBonus())), bonusX, bonusY, 0x355E2E, false);
        bonusY += 11;
        graphics.m_280614_(this.f_96547_, Component.m_237110_(
            "screen.lilac_boss.bonus_health",
            this.formatBonus(ClientCollectionState.getMaxHealthBonus())), bonusX, bonusY, 0x355E2E, false);
    }

    private void renderMusicDiscDetails(GuiGraphics graphics, int bonusX, int bonusY, int collectedCount, int totalCount) {
        int level = CollectionProgress.levelFor(collectedCount, totalCount);
        // The chance is multiplied by 100 before formatting; for example, 0.15 becomes 15.0 and
        // displays as "15.00".
        double chance = CollectionProgress.soloPreventChance(level) * 100.0D;
        graphics.m_280614_(this.f_96547_, Component.m_237115_("screen.lilac_boss.music_disc_effect_title"), bonusX,
            bonusY, 0x4D3017, false);
        bonusY += 13;
        graphics.m_280614_(this.f_96547_,
            Component.m_237110_("screen.lilac_boss.music_disc_level", level, CollectionProgress.MAX_LEVEL), bonusX,
            bonusY, 0x355E2E, false);
        bonusY += 13;
        graphics.m_280614_(this.f_96547_,
            Component.m_237110_("screen.lilac_boss.music_disc_chance", this.formatBonus(chance)), bonusX, bonusY,
            0x355E2E, false);
    }

    private void renderCells(GuiGraphics graphics, int mouseX, int mouseY, int startX, int startY) {
        // Picks the slice of entries for the current page. With 40 entries, page 1 covers indices
        // 18 to 35, and page 2 covers 36 to 39 because endIndex is clamped to the list size.
        int startIndex = this.page * ITEMS_PER_PAGE;
        int endIndex = Math.min(startIndex + ITEMS_PER_PAGE, this.entries.size());

        for (int index = startIndex; index < endIndex; index++) {
            FlowerRegistryHelper.ItemEntry entry = this.entries.get(index);
            int localIndex = index - startIndex;
            // Cells fill row by row. Local index 7 lands in column 1 and row 1, at startX+28 and
            // startY+26.
            int column = localIndex % COLUMNS;
            int row = localIndex / COLUMNS;
            int x = startX + (column * CELL_WIDTH);
            int y = startY + (row * CELL_HEIGHT);

            boolean collected = ClientCollectionState.isCollected(this.collectionType, entry.id());
            int frameColor = collected ? 0xFF73A85B : 0xFFB48B79;
            int innerColor = collected ? 0xFFE6F7DC : 0xFFF3E3DA;

            graphics.m_280509_(x, y, x + CELL_SIZE, y + CELL_SIZE, frameColor);
            graphics.m_280509_(x + 1, y + 1, x + CELL_SIZE - 1, y + CELL_SIZE - 1, innerColor);
            graphics.m_280509_(x + 4, y + 4, x + CELL_SIZE - 4, y + CELL_SIZE - 4, 0xFFF7F1E3);

            ItemStack renderStack = new ItemStack(entry.item());
            graphics.m_280480_(renderStack, x + 4, y + 4);
            // Missing entries get one more rectangle drawn over the same inner square as the item,
            // so it covers the item icon.
            if (!collected) {
                graphics.m_280509_(x + 4, y + 4, x + CELL_SIZE - 4, y + CELL_SIZE - 4, 0xA0000000);
            }

            Component status = Component.m_237115_(
                collected ? "screen.lilac_boss.collected" : "screen.lilac_boss.missing")
                .m_130940_(collected ? ChatFormatting.DARK_GREEN : ChatFormatting.DARK_RED);

            // The hit test uses half-open bounds matching the 24-pixel square, so a pointer in the
            // gap between cells shows no tooltip.
            if (mouseX >= x && mouseX < x + CELL_SIZE && mouseY >= y && mouseY < y + CELL_SIZE) {
                List<Component> tooltip = new ArrayList<>();
                tooltip.add(renderStack.m_41786_());
                tooltip.add(status);
                tooltip.add(Component.m_237110_("screen.lilac_boss.source", entry.id().toString())
                    .m_130940_(ChatFormatting.GRAY));
                graphics.m_280666_(this.f_96547_, tooltip, mouseX, mouseY);
            }
        }

        // With no entries, no cells are drawn and the type's empty message appears instead, while
        // the header still reads page 1 of 1.
        if (this.entries.isEmpty()) {
            graphics.m_280653_(
                this.f_96547_,
                Component.m_237115_(this.collectionType.emptyMessageKey()),
                startX + 60,
                startY + 24,
                0x8B3E2F);
        }
    }

    private void changePage(int amount) {
        // Clamps the result to the valid range. With 2 pages, next from page 1 gives min(2, 1) =
        // 1, and previous from page 0 gives max(0, -1) = 0.
        this.page = Math.max(0, Math.min(this.page + amount, this.getPageCount() - 1));
        this.updateButtons();
    }

    private void updateButtons() {
        if (this.previousButton != null) {
            this.previousButton.f_93623_ = this.page > 0;
        }
        if (this.nextButton != null) {
            // With a single page, both this flag and the previous one are false.
            this.nextButton.f_93623_ = this.page < this.getPageCount() - 1;
        }
    }

    private int getPageCount() {
        // Ceiling division with a floor of one page: 0 entries gives 1 page, 18 gives 1, and 19
        // gives 2.
        return Math.max(1, (this.entries.size() + ITEMS_PER_PAGE - 1) / ITEMS_PER_PAGE);
    }

    private String formatBonus(double amount) {
        // Locale.ROOT keeps the decimal separator a dot whatever the player's locale is. Two
        // decimals are always shown, so 1.5 becomes "1.50".
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    private int leftPos() {
        // Integer halving centres the panel. A 480-wide screen gives left = 120, and a screen
        // narrower than 240 gives a negative left edge.
        return (this.f_96543_ - PANEL_WIDTH) / 2;
    }

    private int topPos() {
        return (this.f_96544_ - PANEL_HEIGHT) / 2;
    }
}
