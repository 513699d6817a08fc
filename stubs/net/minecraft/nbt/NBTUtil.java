// Stand-in for Minecraft 1.12.2, not the game's code: only what the mod and the example call.
package net.minecraft.nbt;

/** Stand-in for the NBT subset match. */
public final class NBTUtil {
    private NBTUtil() {
    }

    /**
     * True when expected is null, or actual holds it: compounds match when every key of expected
     * matches in actual (extra keys ignored), other tags by equals.
     */
    public static boolean func_181123_a(NBTBase expected, NBTBase actual, boolean compareLists) {
        if (expected == null) {
            return true;
        }
        if (actual == null || actual.func_74732_a() != expected.func_74732_a()) {
            return false;
        }
        // compareLists is ignored here; the game matches lists in any order when it is false.
        if (!(expected instanceof NBTTagCompound)) {
            return expected.equals(actual);
        }
        final NBTTagCompound expectedCompound = (NBTTagCompound) expected;
        final NBTTagCompound actualCompound = (NBTTagCompound) actual;
        for (String key : expectedCompound.func_150296_c()) {
            if (!func_181123_a(expectedCompound.func_74781_a(key), actualCompound.func_74781_a(key), compareLists)) {
                return false;
            }
        }
        return true;
    }
}
