// Stand-in for a client key binding, written from the lilac_boss calls: whether it is held down.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private boolean down;

    public KeyMapping(String name) { this.name = name; }
    public String getName() { return name; }
    public boolean m_90857_() { return down; }
    public void setDown(boolean down) { this.down = down; }
}
