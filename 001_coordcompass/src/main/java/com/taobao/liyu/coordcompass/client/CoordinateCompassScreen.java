/*
 * Provides a non-pausing client screen that binds a compass either to typed block coordinates or
 * to another online player, then sends the choice to the server as a chat command. init() lays out
 * all widgets relative to a centered 282x210 panel and prefills X/Y/Z with the player's current
 * block position. render() paints the panel and its labels, then the widgets, then the player
 * dropdown last so it lies on top. The fields mode, selectedPlayer, onlinePlayers and error are
 * shared by every handler, and each change to them goes through updateButtons to refresh labels
 * and the bind button. submit() is reached from the bind button or Enter; it validates and then
 * sends either "coordcompass player <name>" or "coordcompass set x y z" before closing.
 */
package com.taobao.liyu.coordcompass.client;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public final class CoordinateCompassScreen extends Screen {
    private static final int PANEL_WIDTH = 282;
    private static final int PANEL_HEIGHT = 210;
    private static final int FIELD_WIDTH = 64;
    private static final int FIELD_HEIGHT = 20;
    private static final int FIELD_GAP = 8;

    private EditBox xField;
    private EditBox yField;
    private EditBox zField;
    private Button playerButton;
    private Button coordinateModeButton;
    private Button playerModeButton;
    private Button bindButton;
    private Mode mode = Mode.COORDINATE;
    private boolean playerDropdownOpen;
    private List<String> onlinePlayers = List.of();
    /**
     * An empty string means no player is chosen; updateButtons, submit and playerButtonLabel all
     * test for it.
     */
    private String selectedPlayer = "";
    /**
     * Drawn just below the player button; any field edit or mode change clears it.
     */
    private Component error = Component.empty();

    public CoordinateCompassScreen() {
        super(Component.translatable("screen.coordinate_compass.title"));
    }

    @Override
    protected void init() {
        // init runs again on resize, so the list is reloaded each time. selectedPlayer is kept
        // across re-inits, so an earlier pick survives, and it falls back to the first name in
        // sorted order only when nothing is chosen yet.
        onlinePlayers = loadOnlinePlayers();
        if (!onlinePlayers.isEmpty() && selectedPlayer.isEmpty()) {
            selectedPlayer = onlinePlayers.getFirst();
        }

        // Centers the panel. For example, on a 480x270 GUI, panelX = (480-282)/2 = 99 and panelY =
        // (270-210)/2 = 30. render, renderPlayerDropdown and playerIndexAt repeat this formula, so
        // any layout change must be made in all four places.
        int panelX = (this.width - PANEL_WIDTH) / 2;
        int panelY = (this.height - PANEL_HEIGHT) / 2;
        int fieldsX = panelX + 28;
        int fieldsY = panelY + 50;

        BlockPos current = currentPlayerBlockPos();
        // Each field is 72 px right of the previous one (64 width + 8 gap), so the fields start at
        // fieldsX, fieldsX+72 and fieldsX+144.
        this.xField = createCoordinateField(fieldsX, fieldsY, "screen.coordinate_compass.x", Integer.toString(current.getX()));
        this.yField = createCoordinateField(fieldsX + FIELD_WIDTH + FIELD_GAP, fieldsY, "screen.coordinate_compass.y", Integer.toString(current.getY()));
        this.zField = createCoordinateField(fieldsX + (FIELD_WIDTH + FIELD_GAP) * 2, fieldsY, "screen.coordinate_compass.z", Integer.toString(current.getZ()));

        addRenderableWidget(xField);
        addRenderableWidget(yField);
        addRenderableWidget(zField);

        // The list is reloaded before toggling, so the dropdown reflects players who joined or
        // left since the screen opened.
        this.playerButton = addRenderableWidget(Button.builder(playerButtonLabel(), button -> {
            this.onlinePlayers = loadOnlinePlayers();
            this.playerDropdownOpen = !this.playerDropdownOpen;
        }).bounds(panelX + 28, panelY + 94, 226, 20).build());

        // The mode buttons are created with empty labels; updateButtons fills them in.
        this.coordinateModeButton = addRenderableWidget(Button.builder(Component.empty(), button -> setMode(Mode.COORDINATE))
                .bounds(panelX + 44, panelY + 144, 86, 20)
                .build());
        this.playerModeButton = addRenderableWidget(Button.builder(Component.empty(), button -> setMode(Mode.PLAYER))
                .bounds(panelX + 150, panelY + 144, 86, 20)
                .build());
        this.bindButton = addRenderableWidget(Button.builder(Component.translatable("screen.coordinate_compass.bind"), button -> submit())
                .bounds(panelX + 52, panelY + 174, 82, 20)
                .build());
        addRenderableWidget(Button.builder(Component.translatable("screen.coordinate_compass.cancel"), button -> onClose())
                .bounds(panelX + 148, panelY + 174, 82, 20)
                .build());
        setInitialFocus(xField);
        updateButtons();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only a click on a listed row is consumed. Any other click, including one on the player
        // button, goes to normal widget handling. Picking a row also switches to player mode.
        if (playerDropdownOpen) {
            int picked = playerIndexAt(mouseX, mouseY);
            if (picked >= 0 && picked < onlinePlayers.size()) {
                selectedPlayer = onlinePlayers.get(picked);
                playerDropdownOpen = false;
                playerButton.setMessage(playerButtonLabel());
                setMode(Mode.PLAYER);
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Enter submits no matter which widget has focus and even while the bind button is
        // disabled, so submit must do its own validation.
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            submit();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderTransparentBackground(graphics);

        int panelX = (this.width - PANEL_WIDTH) / 2;
        int panelY = (this.height - PANEL_HEIGHT) / 2;
        graphics.fill(panelX, panelY, panelX + PANEL_WIDTH, panelY + PANEL_HEIGHT, 0xE0202020);
        graphics.fill(panelX, panelY, panelX + PANEL_WIDTH, panelY + 2, 0xFFFFD94A);

        graphics.drawCenteredString(this.font, this.title, this.width / 2, panelY + 14, 0xFFFFF6D0);
        graphics.drawString(this.font, Component.translatable("screen.coordinate_compass.subtitle"), panelX + 28, panelY + 30, 0xFFD7D7D7, false);

        drawFieldLabel(graphics, xField, "screen.coordinate_compass.x");
        drawFieldLabel(graphics, yField, "screen.coordinate_compass.y");
        drawFieldLabel(graphics, zField, "screen.coordinate_compass.z");

        graphics.drawString(this.font, Component.translatable("screen.coordinate_compass.player"), panelX + 28, panelY + 82, 0xFFFFF6D0, false);
        graphics.drawString(this.font, Component.literal("v"), panelX + PANEL_WIDTH - 45, panelY + 101, 0xFFFFFFFF, false);
        graphics.drawString(this.font, Component.translatable("screen.coordinate_compass.mode"), panelX + 28, panelY + 128, 0xFFFFF6D0, false);
        // This line lies inside the dropdown area, which starts at panelY+116, so an open dropdown
        // hides the error.
        graphics.drawCenteredString(this.font, error, this.width / 2, panelY + 119, 0xFFFF6B6B);

        // Widgets are drawn over the panel fill, and the dropdown is drawn after them so it covers
        // the mode buttons beneath it.
        super.render(graphics, mouseX, mouseY, partialTick);

        if (playerDropdownOpen) {
            renderPlayerDropdown(graphics, mouseX, mouseY);
        }
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // render() paints its own background under the panel; the blurred one would cover the panel.
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game from pausing while the screen is open.
        return false;
    }

    private EditBox createCoordinateField(int x, int y, String labelKey, String value) {
        EditBox field = new EditBox(this.font, x, y, FIELD_WIDTH, FIELD_HEIGHT, Component.translatable(labelKey));
        // Twelve characters are enough for "-2147483648". The filter rejects letters and values
        // outside int range as they are typed.
        field.setMaxLength(12);
        field.setFilter(CoordinateCompassScreen::isPartialInteger);
        field.setValue(value);
        field.setHint(Component.literal("0"));
        // Any edit clears a shown error and re-checks whether the bind button should be enabled.
        field.setResponder(ignored -> {
            this.error = Component.empty();
            updateButtons();
        });
        return field;
    }

    private void submit() {
        var minecraft = Minecraft.getInstance();
        // With no player or connection there is nowhere to send the command, so the screen just
        // stays open.
        if (minecraft.player == null || minecraft.player.connection == null) {
            return;
        }

        // Player mode ignores the coordinate fields entirely.
        if (mode == Mode.PLAYER) {
            if (selectedPlayer.isEmpty()) {
                error = Component.translatable("screen.coordinate_compass.no_player");
                updateButtons();
                return;
            }
            minecraft.player.connection.sendCommand("coordcompass player " + selectedPlayer);
            onClose();
            return;
        }

        // The filter still allows "" and "-" while typing. For example, if the X field holds only
        // "-", parseField returns null and the invalid message is shown.
        Integer x = parseField(xField);
        Integer y = parseField(yField);
        Integer z = parseField(zField);
        if (x == null || y == null || z == null) {
            error = Component.translatable("screen.coordinate_compass.invalid");
            updateButtons();
            return;
        }

        minecraft.player.connection.sendCommand("coordcompass set " + x + " " + y + " " + z);
        onClose();
    }

    private void setMode(Mode mode) {
        this.mode = mode;
        this.error = Component.empty();
        updateButtons();
    }

    private void updateButtons() {
        if (bindButton != null) {
            // In player mode, bind needs a selected player; in coordinate mode, it needs all three
            // fields to parse as ints.
            bindButton.active = mode == Mode.PLAYER ? !selectedPlayer.isEmpty() : fieldsAreValid();
        }
        if (coordinateModeButton != null) {
            coordinateModeButton.setMessage(toggleLabel("screen.coordinate_compass.coordinate_mode", mode == Mode.COORDINATE));
        }
        if (playerModeButton != null) {
            playerModeButton.setMessage(toggleLabel("screen.coordinate_compass.player_mode", mode == Mode.PLAYER));
        }
        if (playerButton != null) {
            playerButton.setMessage(playerButtonLabel());
        }
    }

    /**
     * Builds the on or off marker text, a space, then the mode name as a single component.
     */
    private Component toggleLabel(String key, boolean enabled) {
        return Component.translatable(enabled ? "screen.coordinate_compass.toggle_on" : "screen.coordinate_compass.toggle_off")
                .append(Component.literal(" "))
                .append(Component.translatable(key));
    }

    private Component playerButtonLabel() {
        return selectedPlayer.isEmpty()
                ? Component.translatable("screen.coordinate_compass.no_player")
                : Component.literal(selectedPlayer);
    }

    /**
     * Leaves out the local player by profile name and sorts the rest by String natural order,
     * which is case-sensitive, so "Zed" comes before "alex". Returns an empty list when not
     * connected.
     */
    private List<String> loadOnlinePlayers() {
        var minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.player.connection == null) {
            return List.of();
        }

        String localName = minecraft.player.getGameProfile().getName();
        List<String> players = new ArrayList<>();
        for (var info : minecraft.player.connection.getOnlinePlayers()) {
            String name = info.getProfile().getName();
            if (!name.equals(localName)) {
                players.add(name);
            }
        }
        players.sort(Comparator.naturalOrder());
        return players;
    }

    private void renderPlayerDropdown(GuiGraphics graphics, int mouseX, int mouseY) {
        int panelX = (this.width - PANEL_WIDTH) / 2;
        int panelY = (this.height - PANEL_HEIGHT) / 2;
        int x = panelX + 28;
        int y = panelY + 116;
        int width = 226;
        // At most five names are shown, so sorted names after the fifth can't be picked from the
        // dropdown.
        int rows = Math.min(onlinePlayers.size(), 5);
        // With no players, a single "no player" row is drawn. playerIndexAt sees zero rows there,
        // so that row can't be clicked.
        if (rows == 0) {
            graphics.fill(x, y, x + width, y + 20, 0xF0202020);
            graphics.drawString(this.font, Component.translatable("screen.coordinate_compass.no_player"), x + 6, y + 6, 0xFFD7D7D7, false);
            return;
        }

        graphics.fill(x, y, x + width, y + rows * 20, 0xF0202020);
        for (int i = 0; i < rows; i++) {
            int rowY = y + i * 20;
            // Uses the same half-open bounds as playerIndexAt, so the highlighted row is always
            // the row a click selects.
            boolean hovered = mouseX >= x && mouseX < x + width && mouseY >= rowY && mouseY < rowY + 20;
            if (hovered) {
                graphics.fill(x + 1, rowY + 1, x + width - 1, rowY + 19, 0xFF3A3A3A);
            }
            graphics.drawString(this.font, onlinePlayers.get(i), x + 6, rowY + 6, 0xFFFFFFFF, false);
        }
    }

    private int playerIndexAt(double mouseX, double mouseY) {
        int panelX = (this.width - PANEL_WIDTH) / 2;
        int panelY = (this.height - PANEL_HEIGHT) / 2;
        int x = panelX + 28;
        int y = panelY + 116;
        int width = 226;
        int rows = Math.min(onlinePlayers.size(), 5);
        if (mouseX < x || mouseX >= x + width || mouseY < y || mouseY >= y + rows * 20) {
            return -1;
        }
        // For example, mouseY = y + 45 gives 45 / 20 = 2.25, which becomes row 2, the third name.
        return (int) ((mouseY - y) / 20);
    }

    private boolean fieldsAreValid() {
        return parseField(xField) != null && parseField(yField) != null && parseField(zField) != null;
    }

    /**
     * Integer.valueOf throws NumberFormatException for "", "-" and out-of-range text; each of
     * these returns null.
     */
    private static Integer parseField(EditBox field) {
        try {
            return Integer.valueOf(field.getValue());
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    private static boolean isPartialInteger(String value) {
        // Allows an empty field or a lone minus so the user can clear a field or start a negative
        // number; any other text must parse fully as an int.
        if (value.isEmpty() || value.equals("-")) {
            return true;
        }
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException ignored) {
            return false;
        }
    }

    private BlockPos currentPlayerBlockPos() {
        var minecraft = Minecraft.getInstance();
        // Falls back to the origin when there is no player, so each field then starts as "0".
        return minecraft.player == null ? BlockPos.ZERO : minecraft.player.blockPosition();
    }

    private void drawFieldLabel(GuiGraphics graphics, EditBox field, String labelKey) {
        // Places the label 11 px above the top edge of its field.
        graphics.drawString(this.font, Component.translatable(labelKey), field.getX(), field.getY() - 11, 0xFFFFF6D0, false);
    }

    private enum Mode {
        COORDINATE,
        PLAYER
    }
}
