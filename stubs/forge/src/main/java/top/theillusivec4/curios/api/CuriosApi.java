// Stand-in for Curios' entry point: the curio inventory of an entity; written from the lilac_boss calls.
package top.theillusivec4.curios.api;

public class CuriosApi {
}
