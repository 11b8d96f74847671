// Stand-in for Forge's client item extensions; written from the lilac_boss calls.
package net.minecraftforge.client.extensions.common;

public interface IClientItemExtensions {
}
