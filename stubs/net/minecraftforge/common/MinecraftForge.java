// Stand-in for Minecraft Forge 1.12.2, not Forge's code: only what the mod and the example call.
package net.minecraftforge.common;

import net.minecraftforge.fml.common.eventhandler.EventBus;

/** Stand-in holder of the game's event bus. */
public class MinecraftForge {
    public static final EventBus EVENT_BUS = new EventBus();
}
