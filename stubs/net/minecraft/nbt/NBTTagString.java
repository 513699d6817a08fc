// Stand-in for Minecraft 1.12.2, not the game's code: only what the mod and the example call.
package net.minecraft.nbt;

/** Stand-in string tag. */
public final class NBTTagString extends NBTBase {
    private final String value;

    /**
     * The game's constructor also rejects null, so this matches it.
     */
    public NBTTagString(String value) {
        this.value = java.util.Objects.requireNonNull(value, "value");
    }

    public String getValue() {
        return value;
    }

    /** The text double-quoted, with backslashes and double quotes escaped. */
    public static String func_193588_a(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    @Override
    public byte func_74732_a() {
        return 8;
    }

    @Override
    public NBTTagString func_74737_b() {
        return this;
    }

    @Override
    public String toString() {
        return func_193588_a(value);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NBTTagString && ((NBTTagString) other).value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
