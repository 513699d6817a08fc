// Stand-in for Minecraft 1.12.2, not the game's code: only what the mod and the example call.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;

/** Stand-in world: the entities it holds. */
public class World {
    /** isRemote: false on the server. */
    public boolean field_72995_K;

    private final List<Entity> entities = new ArrayList<>();

    /** spawnEntity: adds the entity to the world. */
    public boolean func_72838_d(Entity entity) {
        // Always adds and returns true; the game can refuse a spawn.
        entities.add(entity);
        return true;
    }

    public List<Entity> getEntities() {
        return entities;
    }
}
