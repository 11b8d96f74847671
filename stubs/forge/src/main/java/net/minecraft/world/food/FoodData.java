// Stand-in for a player's food level and saturation, written from the lilac_boss calls.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturation = 5.0F;

    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int level) { foodLevel = level; }
    public float m_38722_() { return saturation; }
    public void m_38717_(float saturation) { this.saturation = saturation; }
}
