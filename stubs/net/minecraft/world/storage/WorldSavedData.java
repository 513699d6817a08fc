// Stand-in for Minecraft 1.12.2, not the game's code: only what the mod and the example call.
package net.minecraft.world.storage;

import net.minecraft.nbt.NBTTagCompound;

/** Stand-in for named data saved with a world; written when marked dirty. */
public abstract class WorldSavedData {
    final String name;
    boolean dirty;

    public WorldSavedData(String name) {
        this.name = name;
    }

    /** readFromNBT. */
    public abstract void func_76184_a(NBTTagCompound nbt);

    /** writeToNBT: fills and returns the compound. */
    public abstract NBTTagCompound func_189551_b(NBTTagCompound nbt);

    /** markDirty. */
    public void func_76185_a() {
        dirty = true;
    }
}
