// Stand-in for Minecraft 1.12.2, not the game's code: only what the mod and the example call.
package net.minecraft.entity;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.EntityEntry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/** Stand-in lookups between entities and their registry ids. */
public final class EntityList {
    private EntityList() {
    }

    /** The registry id of the entity's class, or null when it is not registered. */
    public static ResourceLocation func_191301_a(Entity entity) {
        for (EntityEntry entry : ForgeRegistries.ENTITIES.getValues()) {
            if (entry.getEntityClass() == entity.getClass()) {
                return entry.getRegistryName();
            }
        }
        return null;
    }

    /** Creates the entity named by the tag's id and loads the tag into it; null for an unknown id. */
    public static Entity createFromNBT(NBTTagCompound nbt, World world) {
        final EntityEntry entry = ForgeRegistries.ENTITIES.getValue(new ResourceLocation(nbt.func_74779_i("id")));
        // Unknown ids give null silently; the game logs a warning first.
        if (entry == null) {
            return null;
        }
        final Entity entity = entry.newInstance(world);
        entity.deserializeNBT(nbt);
        return entity;
    }
}
