// Stand-in for Minecraft 1.12.2, not the game's code: only what the mod and the example call.
package net.minecraft.nbt;

import java.io.IOException;

import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.ByteArrayBinaryTag;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.IntArrayBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;
import net.kyori.adventure.nbt.LongArrayBinaryTag;
import net.kyori.adventure.nbt.NumberBinaryTag;
import net.kyori.adventure.nbt.StringBinaryTag;
import net.kyori.adventure.nbt.TagStringIO;

/** Stand-in SNBT reader: adventure-nbt parses, and the result is converted into these tags. */
public final class JsonToNBT {
    private JsonToNBT() {
    }

    /** Parses SNBT text whose top level is a compound. */
    public static NBTTagCompound func_180713_a(String text) throws NBTException {
        final CompoundBinaryTag parsed;
        try {
            parsed = TagStringIO.get().asCompound(text);
        } catch (IOException | RuntimeException exception) {
            // Parsing is done by adventure-nbt, so the text of the message comes from that library
            // rather than from Minecraft's own parser.
            throw new NBTException(exception.getMessage() == null ? "invalid SNBT" : exception.getMessage());
        }
        return (NBTTagCompound) convert(parsed);
    }

    private static NBTBase convert(BinaryTag tag) {
        final int type = tag.type().id();
        if (tag instanceof NumberBinaryTag) {
            return new NBTPrimitive(type, type == 4 ? ((NumberBinaryTag) tag).longValue() : ((NumberBinaryTag) tag).doubleValue());
        }
        if (tag instanceof StringBinaryTag) {
            return new NBTTagString(((StringBinaryTag) tag).value());
        }
        if (tag instanceof ListBinaryTag) {
            final NBTTagList list = new NBTTagList();
            for (BinaryTag element : (ListBinaryTag) tag) {
                list.func_74742_a(convert(element));
            }
            return list;
        }
        if (tag instanceof CompoundBinaryTag) {
            final NBTTagCompound compound = new NBTTagCompound();
            for (String key : ((CompoundBinaryTag) tag).keySet()) {
                compound.func_74782_a(key, convert(((CompoundBinaryTag) tag).get(key)));
            }
            return compound;
        }
        final long[] values;
        if (tag instanceof ByteArrayBinaryTag) {
            final byte[] bytes = ((ByteArrayBinaryTag) tag).value();
            values = new long[bytes.length];
            for (int index = 0; index < bytes.length; index++) {
                values[index] = bytes[index];
            }
        } else if (tag instanceof IntArrayBinaryTag) {
            values = java.util.Arrays.stream(((IntArrayBinaryTag) tag).value()).asLongStream().toArray();
        } else {
            values = ((LongArrayBinaryTag) tag).value();
        }
        return new NBTTagArray(type, values);
    }
}
