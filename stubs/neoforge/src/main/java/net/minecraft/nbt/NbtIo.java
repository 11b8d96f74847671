// Stand-in for Minecraft's NbtIo, written from the host's needs: writes a compound tag to a file and
// reads it back, each value with a type byte (1 boolean, 3 int, 8 string, 9 list, 10 compound, 11 UUID).
package net.minecraft.nbt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;

public final class NbtIo {
    private static final int BOOLEAN = 1;
    private static final int INT = 3;
    private static final int STRING = 8;
    private static final int UUID_ID = 11;

    private NbtIo() {
    }

    public static void write(CompoundTag tag, Path file) throws IOException {
        Files.createDirectories(file.getParent());
        try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(file))) {
            writeValue(out, tag);
        }
    }

    public static CompoundTag read(Path file) throws IOException {
        try (DataInputStream in = new DataInputStream(Files.newInputStream(file))) {
            return (CompoundTag) readValue(in, in.readByte());
        }
    }

    /**
     * The byte layout here is not Minecraft's NBT. A compound gives its entry count first and puts
     * each entry's name before its type byte. Each list element carries its own type byte. A UUID
     * is two longs rather than an int array. So Minecraft's NbtIo cannot read these files, and
     * this reader cannot read Minecraft's.
     */
    private static void writeValue(DataOutputStream out, Object value) throws IOException {
        switch (value) {
            case Boolean flag -> {
                out.writeByte(BOOLEAN);
                out.writeBoolean(flag);
            }
            case Integer number -> {
                out.writeByte(INT);
                out.writeInt(number);
            }
            case String text -> {
                out.writeByte(STRING);
                out.writeUTF(text);
            }
            case UUID id -> {
                out.writeByte(UUID_ID);
                out.writeLong(id.getMostSignificantBits());
                out.writeLong(id.getLeastSignificantBits());
            }
            case ListTag list -> {
                out.writeByte(ListTag.ID);
                out.writeInt(list.size());
                for (Tag element : list.tags) {
                    writeValue(out, element);
                }
            }
            case CompoundTag compound -> {
                out.writeByte(CompoundTag.ID);
                out.writeInt(compound.values.size());
                for (Map.Entry<String, Object> entry : compound.values.entrySet()) {
                    out.writeUTF(entry.getKey());
                    writeValue(out, entry.getValue());
                }
            }
            default -> throw new IOException("cannot write " + value.getClass().getName() + " to saved data");
        }
    }

    private static Object readValue(DataInputStream in, int type) throws IOException {
        switch (type) {
            case BOOLEAN:
                return in.readBoolean();
            case INT:
                return in.readInt();
            case STRING:
                return in.readUTF();
            case UUID_ID:
                return new UUID(in.readLong(), in.readLong());
            case ListTag.ID: {
                ListTag list = new ListTag();
                for (int i = in.readInt(); i > 0; i--) {
                    list.add((Tag) readValue(in, in.readByte()));
                }
                return list;
            }
            case CompoundTag.ID: {
                CompoundTag compound = new CompoundTag();
                for (int i = in.readInt(); i > 0; i--) {
                    String key = in.readUTF();
                    compound.values.put(key, readValue(in, in.readByte()));
                }
                return compound;
            }
            default:
                throw new IOException("unknown value type " + type + " in saved data");
        }
    }
}
