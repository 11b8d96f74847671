// Stand-in for Minecraft's equipment slots; written from the lilac_boss calls.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    ;
}
