// Stand-in for Minecraft's ComponentSerialization, written from the host's needs: a text component as a
// tag and back (for saved item names and lore): {text} or {translate, with: [arguments]}, then its
// appended components under extra. An argument that is no component is kept as its text ({string}).
package net.minecraft.network.chat;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

public final class ComponentSerialization {
    private ComponentSerialization() {
    }

    public static Tag save(Component component) {
        MutableComponent mutable = (MutableComponent) component;
        CompoundTag tag = new CompoundTag();
        if (mutable.key == null) {
            tag.putString("text", mutable.text);
        } else {
            tag.putString("translate", mutable.key);
            ListTag with = new ListTag();
            for (Object arg : mutable.args) {
                if (arg instanceof Component argument) {
                    with.add(save(argument));
                } else {
                    CompoundTag text = new CompoundTag();
                    text.putString("string", String.valueOf(arg));
                    with.add(text);
                }
            }
            tag.put("with", with);
        }
        ListTag extra = new ListTag();
        mutable.siblings.forEach(sibling -> extra.add(save(sibling)));
        tag.put("extra", extra);
        return tag;
    }

    public static Component load(Tag saved) {
        CompoundTag tag = (CompoundTag) saved;
        MutableComponent component;
        if (tag.contains("translate")) {
            ListTag with = tag.getList("with", Tag.TAG_COMPOUND);
            Object[] args = new Object[with.size()];
            for (int i = 0; i < args.length; i++) {
                CompoundTag arg = with.getCompound(i);
                args[i] = arg.contains("string") ? arg.getString("string") : load(arg);
            }
            component = Component.translatable(tag.getString("translate"), args);
        } else {
            component = Component.literal(tag.getString("text"));
        }
        ListTag extra = tag.getList("extra", Tag.TAG_COMPOUND);
        for (int i = 0; i < extra.size(); i++) {
            component.append(load(extra.getCompound(i)));
        }
        return component;
    }
}
