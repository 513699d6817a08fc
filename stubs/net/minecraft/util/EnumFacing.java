// Stand-in for Minecraft 1.12.2, not the game's code: only what the mod and the example call.
package net.minecraft.util;

/** Stand-in block side; the mod only ever passes null, so it names no side. */
public enum EnumFacing {
}
