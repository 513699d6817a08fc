// Stand-in for Minecraft 1.12.2, not the game's code: only what the mod and the example call.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/** Stand-in compound tag; getters give 0, "" or false when the key is missing or of another type. */
public final class NBTTagCompound extends NBTBase {
    private static final Pattern PLAIN_KEY = Pattern.compile("[A-Za-z0-9._+-]+");

    /**
     * Keys keep insertion order, so toString and key iteration are stable; the game uses a hash
     * map.
     */
    private final Map<String, NBTBase> tags = new LinkedHashMap<>();

    /** True when it holds no tags. */
    public boolean func_82582_d() {
        return tags.isEmpty();
    }

    public Set<String> func_150296_c() {
        return tags.keySet();
    }

    /** The tag under key, or null. */
    public NBTBase func_74781_a(String key) {
        return tags.get(key);
    }

    /** True when key holds a tag of exactly that type id. */
    public boolean func_150297_b(String key, int type) {
        final NBTBase tag = tags.get(key);
        return tag != null && tag.func_74732_a() == type;
    }

    public void func_74782_a(String key, NBTBase tag) {
        tags.put(key, tag);
    }

    public void func_74768_a(String key, int value) {
        tags.put(key, new NBTPrimitive(3, value));
    }

    public void func_74772_a(String key, long value) {
        tags.put(key, new NBTPrimitive(4, value));
    }

    public void func_74778_a(String key, String value) {
        tags.put(key, new NBTTagString(value));
    }

    /** Stores a boolean as the byte 1 or 0. */
    public void func_74757_a(String key, boolean value) {
        tags.put(key, new NBTPrimitive(1, value ? 1 : 0));
    }

    /**
     * These getters read only the exact tag type; the game's numeric getters accept any number
     * tag.
     */
    public int func_74762_e(String key) {
        return func_150297_b(key, 3) ? ((NBTPrimitive) tags.get(key)).getValue().intValue() : 0;
    }

    public long func_74763_f(String key) {
        return func_150297_b(key, 4) ? ((NBTPrimitive) tags.get(key)).getValue().longValue() : 0L;
    }

    public String func_74779_i(String key) {
        return func_150297_b(key, 8) ? ((NBTTagString) tags.get(key)).getValue() : "";
    }

    public boolean func_74767_n(String key) {
        return func_150297_b(key, 1) && ((NBTPrimitive) tags.get(key)).getValue().byteValue() != 0;
    }

    /** The list under key when its elements are of that type or it is empty, else a new empty list. */
    public NBTTagList func_150295_c(String key, int type) {
        if (func_150297_b(key, 9)) {
            final NBTTagList list = (NBTTagList) tags.get(key);
            if (list.func_150303_d() == 0 || list.func_150303_d() == type) {
                return list;
            }
        }
        return new NBTTagList();
    }

    @Override
    public byte func_74732_a() {
        return 10;
    }

    @Override
    public NBTTagCompound func_74737_b() {
        final NBTTagCompound copy = new NBTTagCompound();
        for (Map.Entry<String, NBTBase> entry : tags.entrySet()) {
            copy.tags.put(entry.getKey(), entry.getValue().func_74737_b());
        }
        return copy;
    }

    @Override
    public String toString() {
        final StringBuilder text = new StringBuilder("{");
        for (Map.Entry<String, NBTBase> entry : tags.entrySet()) {
            final String key = entry.getKey();
            text.append(text.length() > 1 ? "," : "")
                .append(PLAIN_KEY.matcher(key).matches() ? key : NBTTagString.func_193588_a(key))
                .append(':').append(entry.getValue());
        }
        return text.append('}').toString();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NBTTagCompound && ((NBTTagCompound) other).tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }
}
