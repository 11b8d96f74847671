// Stand-in for Forge's marker of side-only members; written from the lilac_boss calls.
package net.minecraftforge.api.distmarker;

public @interface OnlyIn {
}
