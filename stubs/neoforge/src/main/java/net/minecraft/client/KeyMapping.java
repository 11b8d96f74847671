// Stand-in for Minecraft's KeyMapping, written from the mods' calls: a named control bound to a key or
// mouse button, and whether it is held down now.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private final int keyCode;
    private final String category;
    private boolean down;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.keyCode = keyCode;
        this.category = category;
    }

    public boolean isDown() {
        return down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }

    @Override
    public String toString() {
        return name + " (" + category + ", " + keyCode + ")";
    }
}
