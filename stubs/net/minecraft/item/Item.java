// Stand-in for Minecraft 1.12.2, not the game's code: only what the mod and the example call.
package net.minecraft.item;

import net.minecraft.util.ResourceLocation;

/** Stand-in item: a registry name and a max stack size, 64 unless set. */
public class Item {
    private ResourceLocation registryName;
    private int maxStackSize = 64;

    public Item setRegistryName(String name) {
        // Renaming is allowed here; Forge throws instead.
        this.registryName = new ResourceLocation(name);
        return this;
    }

    public Item setMaxStackSize(int maxStackSize) {
        this.maxStackSize = maxStackSize;
        return this;
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }
}
