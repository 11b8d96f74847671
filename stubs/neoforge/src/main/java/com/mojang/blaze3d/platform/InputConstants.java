// Stand-in for Mojang's InputConstants, written from the mods' calls: the kinds of input a key mapping
// can be bound to, and the key codes (GLFW's) the mods name.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

public final class InputConstants {
    public static final int KEY_I = GLFW.GLFW_KEY_I;

    private InputConstants() {
    }

    public enum Type {
        KEYSYM
    }
}
