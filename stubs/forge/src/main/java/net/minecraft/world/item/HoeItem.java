// Stand-in for a Minecraft hoe, written from the lilac_boss calls.
package net.minecraft.world.item;

public class HoeItem extends DiggerItem {
    public HoeItem(Tier tier, int damage, float speed, Properties properties) { super(damage, speed, tier, properties); }
}
