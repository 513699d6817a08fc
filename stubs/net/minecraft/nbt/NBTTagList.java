// Stand-in for Minecraft 1.12.2, not the game's code: only what the mod and the example call.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

/** Stand-in list tag: the first element fixes the element type, and others are not appended. */
public final class NBTTagList extends NBTBase {
    private final List<NBTBase> elements = new ArrayList<>();
    private byte elementType;

    /** Appends a tag of the list's element type. */
    public void func_74742_a(NBTBase tag) {
        if (elements.isEmpty()) {
            elementType = tag.func_74732_a();
        } else if (tag.func_74732_a() != elementType) {
            return;
        }
        elements.add(tag);
    }

    public int func_74745_c() {
        return elements.size();
    }

    public NBTBase get(int index) {
        return elements.get(index);
    }

    /** The compound at index, or an empty compound when there is none. */
    public NBTTagCompound func_150305_b(int index) {
        return index >= 0 && index < elements.size() && elementType == 10
            ? (NBTTagCompound) elements.get(index)
            : new NBTTagCompound();
    }

    /** The element type id, 0 while empty. */
    public int func_150303_d() {
        return elements.isEmpty() ? 0 : elementType;
    }

    @Override
    public byte func_74732_a() {
        return 9;
    }

    @Override
    public NBTTagList func_74737_b() {
        final NBTTagList copy = new NBTTagList();
        for (NBTBase element : elements) {
            copy.func_74742_a(element.func_74737_b());
        }
        return copy;
    }

    @Override
    public String toString() {
        final StringBuilder text = new StringBuilder("[");
        for (int index = 0; index < elements.size(); index++) {
            text.append(index > 0 ? "," : "").append(elements.get(index));
        }
        return text.append(']').toString();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NBTTagList && ((NBTTagList) other).elements.equals(elements);
    }

    @Override
    public int hashCode() {
        return elements.hashCode();
    }
}
