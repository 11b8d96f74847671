// Stand-in for whether advanced tooltips show, written from the lilac_boss calls.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;

    boolean isAdvanced();
}
