// Stand-in for Minecraft 1.12.2, not the game's code: only what the mod and the example call.
package net.minecraft.item;

import net.minecraft.util.ResourceLocation;

/** Stand-in stack of an item with a count and metadata. */
public final class ItemStack {
    private static final ResourceLocation AIR = new ResourceLocation("minecraft", "air");

    private final Item item;
    private final int count;
    private final int metadata;

    public ItemStack(Item item, int count, int metadata) {
        this.item = item;
        this.count = count;
        this.metadata = metadata;
    }

    /** isEmpty: air, no item or a count below 1. */
    public boolean func_190926_b() {
        // The game also counts metadata outside -32768..65535 as empty.
        return item == null || AIR.equals(item.getRegistryName()) || count < 1;
    }

    /** The item's max stack size. */
    public int func_77976_d() {
        return item.getMaxStackSize();
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    public int getMetadata() {
        return metadata;
    }
}
