// Stand-in for Minecraft's ResourceLocation, written from the mods' calls: a namespaced id such as
// minecraft:overworld.
package net.minecraft.resources;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

import net.minecraft.network.codec.StreamCodec;

public final class ResourceLocation {
    /**
     * The length here is a four-byte int, where Minecraft writes it as a var-int, as it does for
     * other UTF-8 strings.
     */
    public static final StreamCodec<ByteBuf, ResourceLocation> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public ResourceLocation decode(ByteBuf buffer) {
            byte[] bytes = new byte[buffer.readInt()];
            buffer.readBytes(bytes);
            return parse(new String(bytes, StandardCharsets.UTF_8));
        }

        @Override
        public void encode(ByteBuf buffer, ResourceLocation value) {
            byte[] bytes = value.toString().getBytes(StandardCharsets.UTF_8);
            buffer.writeInt(bytes.length);
            buffer.writeBytes(bytes);
        }
    };

    private final String namespace;
    private final String path;

    private ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /**
     * Neither this, withDefaultNamespace nor parse checks the characters. Minecraft's versions
     * throw on an invalid namespace or path.
     */
    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    public static ResourceLocation withDefaultNamespace(String path) {
        return new ResourceLocation("minecraft", path);
    }

    /** "namespace:path", or a bare path in the minecraft namespace. */
    public static ResourceLocation parse(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? withDefaultNamespace(id) : fromNamespaceAndPath(id.substring(0, colon), id.substring(colon + 1));
    }

    /** Like parse, but null when the id is not one: an empty path, or a character other than a-z 0-9 _ - . (and / in the path). */
    public static ResourceLocation tryParse(String id) {
        ResourceLocation location = parse(id);
        boolean valid = location.namespace.matches("[a-z0-9_.-]+") && location.path.matches("[a-z0-9_./-]+");
        return valid ? location : null;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceLocation location && namespace.equals(location.namespace) && path.equals(location.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
