// Stand-in for Minecraft 1.12.2, not the game's code: only what the mod and the example call.
package net.minecraft.server;

import net.minecraft.world.WorldServer;

/** Stand-in server with a single world, dimension 0. */
public class MinecraftServer {
    private final WorldServer overworld;

    public MinecraftServer(WorldServer overworld) {
        this.overworld = overworld;
    }

    /** The world of a dimension: only 0, the overworld, exists. */
    public WorldServer func_71218_a(int dimension) {
        // Ignores the dimension; the game gives each dimension its own world.
        return overworld;
    }
}
