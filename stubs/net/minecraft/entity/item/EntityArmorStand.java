// Stand-in for Minecraft 1.12.2, not the game's code: only what the mod and the example call.
package net.minecraft.entity.item;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

/** Stand-in for an armor stand. */
public class EntityArmorStand extends EntityLivingBase {
    public EntityArmorStand(World world) {
        super(world);
    }
}
