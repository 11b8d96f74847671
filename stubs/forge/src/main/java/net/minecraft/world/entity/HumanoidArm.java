// Stand-in for Minecraft's arms, written from the lilac_boss calls.
package net.minecraft.world.entity;

public enum HumanoidArm {
    LEFT, RIGHT
}
