// Stand-in for a Minecraft shovel, written from the lilac_boss calls.
package net.minecraft.world.item;

public class ShovelItem extends DiggerItem {
    public ShovelItem(Tier tier, float damage, float speed, Properties properties) { super(damage, speed, tier, properties); }
}
