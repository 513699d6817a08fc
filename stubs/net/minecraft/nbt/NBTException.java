// Stand-in for Minecraft 1.12.2, not the game's code: only what the mod and the example call.
package net.minecraft.nbt;

/** Stand-in: SNBT text that does not parse into a compound. */
public class NBTException extends Exception {
    public NBTException(String message) {
        super(message);
    }
}
