// Stand-in for Minecraft's Minecraft (the client), written from the mods' calls: the local player, the
// level it sees, the open screen and the controls (options). The client mirrors the integrated server: its player and level are
// views of a server player and level (see LocalPlayer and ClientLevel). The GUI is 427 by 240 scaled
// pixels, as a 1280x720 window at GUI scale 3.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Font font = new Font();
    public final Options options = new Options();

    /** The host makes one client per game; it becomes the instance. */
    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, 427, 240);
        }
    }
}
