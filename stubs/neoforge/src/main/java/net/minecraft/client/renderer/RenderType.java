// Stand-in for Minecraft's RenderType, written from the mods' calls: a kind of geometry the buffers
// collect.
package net.minecraft.client.renderer;

public final class RenderType {
    private static final RenderType LINES = new RenderType("lines");

    private final String name;

    private RenderType(String name) {
        this.name = name;
    }

    public static RenderType lines() {
        return LINES;
    }

    @Override
    public String toString() {
        return name;
    }
}
