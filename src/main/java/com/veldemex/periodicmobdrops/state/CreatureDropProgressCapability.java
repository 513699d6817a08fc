/*
 * Registers CreatureDropProgress as a Forge capability. Its storage hands off to the instance's
 * own NBT methods, and its factory uses the no-argument constructor, so instances made by the
 * factory log nothing. Forge fills CAPABILITY by injection once registration has run; until then
 * the field is null and comparisons against it match no real capability.
 */
package com.veldemex.periodicmobdrops.state;

import net.minecraft.nbt.NBTBase;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.CapabilityManager;

public final class CreatureDropProgressCapability {
    /**
     * Left null here and set reflectively by Forge after register has run.
     */
    @CapabilityInject(CreatureDropProgress.class)
    public static final Capability<CreatureDropProgress> CAPABILITY = null;

    private CreatureDropProgressCapability() {
    }

    public static void register() {
        CapabilityManager.INSTANCE.register(
            CreatureDropProgress.class,
            new Capability.IStorage<CreatureDropProgress>() {
                @Override
                public NBTBase writeNBT(final Capability<CreatureDropProgress> capability,
                                        final CreatureDropProgress instance,
                                        final EnumFacing side) {
                    return instance.serializeNBT();
                }

                @Override
                public void readNBT(final Capability<CreatureDropProgress> capability,
                                    final CreatureDropProgress instance,
                                    final EnumFacing side,
                                    final NBTBase nbt) {
                    // Reading goes through deserializeNBTBase, so a tag that is not a compound is
                    // reported and clears the state instead of failing a cast.
                    instance.deserializeNBTBase(nbt);
                }
            },
            CreatureDropProgress::new);
    }
}
