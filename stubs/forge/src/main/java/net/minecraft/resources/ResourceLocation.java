// Stand-in for Minecraft's namespaced id ("namespace:path"), written from the lilac_boss calls.
package net.minecraft.resources;

/**
 * The constructors check no characters, while Minecraft's throws on an invalid id, and a leading
 * ':' gives an empty namespace here rather than minecraft.
 */
public class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace, path;

    public ResourceLocation(String namespace, String path) { this.namespace = namespace; this.path = path; }
    public ResourceLocation(String id) { this(id.contains(":") ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1)); }
    public static ResourceLocation m_135820_(String id) {
        return id.matches("([a-z0-9_.-]+:)?[a-z0-9_./-]+") ? new ResourceLocation(id) : null;
    }
    public String m_135827_() { return namespace; }
    public String m_135815_() { return path; }
    @Override public boolean equals(Object o) { return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path); }
    @Override public int hashCode() { return namespace.hashCode() * 31 + path.hashCode(); }
    @Override public String toString() { return namespace + ":" + path; }
    @Override public int compareTo(ResourceLocation o) { int c = path.compareTo(o.path); return c != 0 ? c : namespace.compareTo(o.namespace); }
}
