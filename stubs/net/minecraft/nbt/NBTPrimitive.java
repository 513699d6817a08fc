// Stand-in for Minecraft 1.12.2, not the game's code: only what the mod and the example call.
package net.minecraft.nbt;

/** Stand-in for the six numeric tags (byte, short, int, long, float, double) in one class. */
public final class NBTPrimitive extends NBTBase {
    private static final String[] SUFFIXES = {"", "b", "s", "", "L", "f", "d"};

    private final byte type;
    private final Number value;

    /** Holds the value narrowed to the given type id, 1 through 6. */
    public NBTPrimitive(int type, Number value) {
        this.type = (byte) type;
        switch (type) {
            case 1: this.value = value.byteValue(); break;
            case 2: this.value = value.shortValue(); break;
            case 3: this.value = value.intValue(); break;
            case 4: this.value = value.longValue(); break;
            case 5: this.value = value.floatValue(); break;
            default: this.value = value.doubleValue(); break;
        }
    }

    public Number getValue() {
        return value;
    }

    @Override
    public byte func_74732_a() {
        return type;
    }

    @Override
    public NBTPrimitive func_74737_b() {
        return this;
    }

    @Override
    public String toString() {
        return value + SUFFIXES[type];
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NBTPrimitive && ((NBTPrimitive) other).type == type
            && ((NBTPrimitive) other).value.equals(value);
    }

    @Override
    public int hashCode() {
        return 31 * type + value.hashCode();
    }
}
