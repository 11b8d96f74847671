// Stand-in for Minecraft's CompassItemPropertyFunction, written from the mods' calls: the compass needle's
// angle on the client. coordinate_compass's mixin targets it; the members the mixin needs come with the
// mixin work.
package net.minecraft.client.renderer.item;

public class CompassItemPropertyFunction {
}
