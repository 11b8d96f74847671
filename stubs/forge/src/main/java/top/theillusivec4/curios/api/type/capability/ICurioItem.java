// Stand-in for Curios' curio item hooks, written from the lilac_boss calls.
package top.theillusivec4.curios.api.type.capability;

public interface ICurioItem {
}
