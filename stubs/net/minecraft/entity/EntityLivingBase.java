// Stand-in for Minecraft 1.12.2, not the game's code: only what the mod and the example call.
package net.minecraft.entity;

import net.minecraft.world.World;

/** Stand-in living entity. */
public class EntityLivingBase extends Entity {
    public EntityLivingBase(World world) {
        super(world);
    }
}
