// Stand-in for Minecraft Forge 1.12.2, not Forge's code: only what the mod and the example call.
package net.minecraftforge.fml.common.registry;

import java.util.function.Function;

import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

/** Stand-in registry entry of an entity type. */
public class EntityEntry {
    private final ResourceLocation registryName;
    private final Class<? extends Entity> entityClass;
    private final Function<World, ? extends Entity> factory;

    public EntityEntry(ResourceLocation registryName, Class<? extends Entity> entityClass, Function<World, ? extends Entity> factory) {
        this.registryName = registryName;
        this.entityClass = entityClass;
        this.factory = factory;
    }

    public Class<? extends Entity> getEntityClass() {
        return entityClass;
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }

    public Entity newInstance(World world) {
        return factory.apply(world);
    }
}
