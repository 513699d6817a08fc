// Stand-in for Minecraft 1.12.2, not the game's code: only what the mod and the example call.
package net.minecraft.server;

import net.minecraft.world.WorldServer;

/** Stand-in server with a single world, dimension 0. */
public class MinecraftServer {
    private final WorldServer overworld;

    public MinecraftServer(WorldServer overworld) {
        this.overworld = overworld;
    }

    /** The world of that dimension; only 0 exists. */
    public WorldServer func_71218_a(int dimension) {
        if (dimension != 0) {
            throw new IllegalArgumentException("no dimension " + dimension);
        }
        return overworld;
    }
}
