// Stand-in for Minecraft's equipment slots, written from the lilac_boss calls (armor slots indexed feet to head).
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND(0), OFFHAND(0), FEET(0), LEGS(1), CHEST(2), HEAD(3);

    private final int index;

    EquipmentSlot(int index) { this.index = index; }
    public int getIndex() { return index; }
}
