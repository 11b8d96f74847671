// Stand-in for a Minecraft axe, written from the lilac_boss calls.
package net.minecraft.world.item;

public class AxeItem extends DiggerItem {
    public AxeItem(Tier tier, float damage, float speed, Properties properties) { super(damage, speed, tier, properties); }
}
