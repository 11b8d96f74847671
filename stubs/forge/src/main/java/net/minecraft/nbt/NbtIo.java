// Stand-in for Minecraft's NBT file reading and writing, for the host's world saves (the lilac_boss files never call
// it): a compound written as typed, named tags to a gzipped file and read back.
package net.minecraft.nbt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Writes a compound as its bare payload, without the root type byte and empty name that
 * Minecraft's NbtIo puts first, and throws UncheckedIOException where Minecraft's declares
 * IOException.
 */
public class NbtIo {
    public static void write(CompoundTag tag, Path file) {
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(Files.newOutputStream(file)))) {
            writePayload(tag, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static CompoundTag read(Path file) {
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(Files.newInputStream(file)))) {
            return (CompoundTag) readPayload((byte) 10, in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void writePayload(Tag tag, DataOutputStream out) throws IOException {
        if (tag instanceof CompoundTag c) {
            for (String key : c.keys()) {
                Tag t = c.get(key);
                out.writeByte(t.getId());
                out.writeUTF(key);
                writePayload(t, out);
            }
            out.writeByte(0);
        } else if (tag instanceof ListTag l) {
            out.writeByte(l.isEmpty() ? 0 : l.get(0).getId());
            out.writeInt(l.size());
            for (Tag t : l) writePayload(t, out);
        } else if (tag instanceof StringTag s) {
            out.writeUTF(s.m_7916_());
        } else {
            Object v = ((ValueTag) tag).value();
            switch (tag.getId()) {
                case 1 -> out.writeByte(((Number) v).byteValue());
                case 3 -> out.writeInt(((Number) v).intValue());
                case 4 -> out.writeLong(((Number) v).longValue());
                case 5 -> out.writeFloat(((Number) v).floatValue());
                case 6 -> out.writeDouble(((Number) v).doubleValue());
                // Id 11 holds a UUID as two longs here, while in Minecraft's NBT id 11 is an int
                // array and a UUID is stored as four ints.
                case 11 -> { out.writeLong(((UUID) v).getMostSignificantBits()); out.writeLong(((UUID) v).getLeastSignificantBits()); }
                // Short (2), byte array (7) and long array (12) tags, which Minecraft supports,
                // throw here.
                default -> throw new IOException("Cannot write tag type " + tag.getId());
            }
        }
    }

    private static Tag readPayload(byte type, DataInputStream in) throws IOException {
        switch (type) {
            case 10 -> {
                CompoundTag c = new CompoundTag();
                for (byte t; (t = in.readByte()) != 0; ) {
                    String key = in.readUTF();
                    c.m_128365_(key, readPayload(t, in));
                }
                return c;
            }
            case 9 -> {
                byte element = in.readByte();
                ListTag l = new ListTag();
                for (int i = in.readInt(); i > 0; i--) l.add(readPayload(element, in));
                return l;
            }
            case 8 -> { return StringTag.m_129297_(in.readUTF()); }
            case 1 -> { return new ValueTag(type, in.readByte()); }
            case 3 -> { return new ValueTag(type, in.readInt()); }
            case 4 -> { return new ValueTag(type, in.readLong()); }
            case 5 -> { return new ValueTag(type, in.readFloat()); }
            case 6 -> { return new ValueTag(type, in.readDouble()); }
            case 11 -> { return new ValueTag(type, new UUID(in.readLong(), in.readLong())); }
            default -> throw new IOException("Unknown tag type " + type);
        }
    }
}
