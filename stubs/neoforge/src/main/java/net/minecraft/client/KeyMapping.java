// Stand-in for Minecraft's KeyMapping, written from the mods' calls: a named control bound to a key or
// mouse button, and whether it is held down now. Each press of its key while its context is active
// counts a click (the host's pressKey does this for the mappings the mods registered); consumeClick
// takes one click back, false when none is left.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.neoforged.neoforge.client.settings.IKeyConflictContext;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

public class KeyMapping {
    private final String name;
    private final IKeyConflictContext keyConflictContext;
    private final InputConstants.Type type;
    private final int keyCode;
    private final String category;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this(name, KeyConflictContext.UNIVERSAL, InputConstants.Type.KEYSYM, keyCode, category);
    }

    public KeyMapping(String name, IKeyConflictContext keyConflictContext, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.keyConflictContext = keyConflictContext;
        this.type = type;
        this.keyCode = keyCode;
        this.category = category;
    }

    public boolean isDown() {
        return down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }

    /** Host: the key with that GLFW code was pressed; counts a click when this mapping listens to it. */
    public void press(int glfwKey) {
        if (type == InputConstants.Type.KEYSYM && keyCode == glfwKey && keyConflictContext.isActive()) {
            clickCount++;
        }
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    @Override
    public String toString() {
        return name + " (" + category + ", " + keyCode + ")";
    }
}
