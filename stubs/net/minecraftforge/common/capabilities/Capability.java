// Stand-in for Minecraft Forge 1.12.2, not Forge's code: only what the mod and the example call.
package net.minecraftforge.common.capabilities;

import net.minecraft.nbt.NBTBase;
import net.minecraft.util.EnumFacing;

/** Stand-in handle of one registered capability type. */
public final class Capability<T> {
    private final Class<T> type;

    Capability(Class<T> type) {
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    public <R> R cast(Object instance) {
        // Checks the type at once; the game's cast is unchecked.
        return (R) type.cast(instance);
    }

    /** Writes and reads a capability instance as NBT. */
    public interface IStorage<T> {
        NBTBase writeNBT(Capability<T> capability, T instance, EnumFacing side);

        void readNBT(Capability<T> capability, T instance, EnumFacing side, NBTBase nbt);
    }
}
