// Stand-in for Minecraft Forge 1.12.2, not Forge's code: only what the mod and the example call.
package net.minecraftforge.fml.common.event;

import java.io.File;

/** Stand-in first lifecycle event: tells the mod where its config file goes. */
public class FMLPreInitializationEvent {
    private final File gameDirectory;
    private final String modId;

    public FMLPreInitializationEvent(File gameDirectory, String modId) {
        this.gameDirectory = gameDirectory;
        this.modId = modId;
    }

    /** &lt;game dir&gt;/config/&lt;modid&gt;.cfg. */
    public File getSuggestedConfigurationFile() {
        return new File(new File(gameDirectory, "config"), modId + ".cfg");
    }
}
