/*
 * Supplies the condition snapshot by serializing the whole creature to an NBT compound on each
 * call.
 */
package com.veldemex.periodicmobdrops.runtime;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;

final class EntityNbtSnapshotProvider implements EntityStateSnapshotProvider {
    @Override
    public NBTTagCompound snapshot(EntityLivingBase creature) {
        return creature.serializeNBT();
    }
}
