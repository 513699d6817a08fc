// Stand-in for Minecraft 1.12.2, not the game's code: only what the mod and the example call.
package net.minecraft.nbt;

import java.util.Arrays;

/** Stand-in for the byte, int and long array tags in one class; values are held as longs. */
public final class NBTTagArray extends NBTBase {
    private final byte type;
    private final long[] values;

    /** type is 7 (byte array), 11 (int array) or 12 (long array). */
    public NBTTagArray(int type, long[] values) {
        this.type = (byte) type;
        // Copies the array; the game's array tags keep the one passed in.
        this.values = values.clone();
    }

    @Override
    public byte func_74732_a() {
        return type;
    }

    @Override
    public NBTTagArray func_74737_b() {
        return new NBTTagArray(type, values);
    }

    @Override
    public String toString() {
        final StringBuilder text = new StringBuilder(type == 7 ? "[B;" : type == 11 ? "[I;" : "[L;");
        for (int index = 0; index < values.length; index++) {
            text.append(index > 0 ? "," : "").append(values[index]).append(type == 7 ? "b" : type == 12 ? "L" : "");
        }
        return text.append(']').toString();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NBTTagArray && ((NBTTagArray) other).type == type
            && Arrays.equals(((NBTTagArray) other).values, values);
    }

    @Override
    public int hashCode() {
        return 31 * type + Arrays.hashCode(values);
    }
}
