// Stand-in for Minecraft 1.12.2, not the game's code: only what the mod and the example call.
package net.minecraft.nbt;

/** Stand-in base of all NBT tags: a type id, a deep copy and SNBT text from toString. */
public abstract class NBTBase {
    private static final String[] TYPE_NAMES = {
        "TAG_End", "TAG_Byte", "TAG_Short", "TAG_Int", "TAG_Long", "TAG_Float", "TAG_Double",
        "TAG_Byte_Array", "TAG_String", "TAG_List", "TAG_Compound", "TAG_Int_Array", "TAG_Long_Array"
    };

    /** The type id: 1 byte through 12 long array. */
    public abstract byte func_74732_a();

    /** A deep copy. */
    public abstract NBTBase func_74737_b();

    /** The name of a type id, or "UNKNOWN". */
    public static String func_193581_j(int typeId) {
        // Ids 0 and 99 give UNKNOWN, unlike the game.
        return typeId >= 1 && typeId < TYPE_NAMES.length ? TYPE_NAMES[typeId] : "UNKNOWN";
    }
}
