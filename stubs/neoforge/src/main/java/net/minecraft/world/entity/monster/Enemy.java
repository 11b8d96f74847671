// Stand-in for Minecraft's Enemy, written from the mods' calls: the marker of hostile mobs.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
