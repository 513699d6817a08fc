/*
 * Captures a creature's NBT state for condition matching, replaceable through the handler's
 * package-private constructor.
 */
package com.veldemex.periodicmobdrops.runtime;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;

interface EntityStateSnapshotProvider {
    NBTTagCompound snapshot(EntityLivingBase creature);
}
