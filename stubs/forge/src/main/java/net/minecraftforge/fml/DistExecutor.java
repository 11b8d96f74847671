// Stand-in for Forge's side-dependent runner; written from the lilac_boss calls.
package net.minecraftforge.fml;

public class DistExecutor {
}
