// Stand-in for Minecraft Forge 1.12.2, not Forge's code: only what the mod and the example call.
package net.minecraftforge.common.capabilities;

import net.minecraft.util.EnumFacing;

/** Stand-in source of capability instances. */
public interface ICapabilityProvider {
    boolean hasCapability(Capability<?> capability, EnumFacing facing);

    <T> T getCapability(Capability<T> capability, EnumFacing facing);
}
