/*
 * Owns one CreatureDropProgress for the entity it is attached to, exposes it only through
 * CreatureDropProgressCapability, and forwards save and load to it. It is typed over NBTBase so a
 * load accepts any tag and leaves deserializeNBTBase to report roots that are not compounds.
 */
package com.veldemex.periodicmobdrops.state;

import javax.annotation.Nullable;

import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;

public final class CreatureDropProgressProvider
    implements ICapabilitySerializable<NBTBase> {

    private final CreatureDropProgress progress;

    public CreatureDropProgressProvider() {
        this(SavedStateDiagnostics.silent());
    }

    public CreatureDropProgressProvider(
        final SavedStateDiagnostics diagnostics) {
        this.progress = new CreatureDropProgress(diagnostics);
    }

    @Override
    public boolean hasCapability(final Capability<?> capability,
                                 @Nullable final EnumFacing facing) {
        // The facing is ignored; every side gives the same answer.
        return capability == CreatureDropProgressCapability.CAPABILITY;
    }

    @Override
    @Nullable
    public <T> T getCapability(final Capability<T> capability,
                               @Nullable final EnumFacing facing) {
        // Any other capability, including a null one, yields null.
        return capability == CreatureDropProgressCapability.CAPABILITY
            ? CreatureDropProgressCapability.CAPABILITY.cast(this.progress)
            : null;
    }

    @Override
    public NBTTagCompound serializeNBT() {
        return this.progress.serializeNBT();
    }

    @Override
    public void deserializeNBT(final NBTBase nbt) {
        // The same progress object is kept; a load replaces its contents, not the instance.
        this.progress.deserializeNBTBase(nbt);
    }
}
