// Stand-in for Minecraft Forge 1.12.2, not Forge's code: only what the mod and the example call.
package net.minecraftforge.fml.common.event;

/** Stand-in second lifecycle event. */
public class FMLInitializationEvent {
}
