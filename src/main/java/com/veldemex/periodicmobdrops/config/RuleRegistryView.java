/*
 * Declares the lookups that rule resolution needs: entity classes and items by registry id, their
 * canonical ids, and, for an item with metadata, whether the stack is empty and its stack limit.
 */
package com.veldemex.periodicmobdrops.config;

import net.minecraft.entity.Entity;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;

public interface RuleRegistryView {
    Class<? extends Entity> findEntityClass(ResourceLocation entityId);

    ResourceLocation findCanonicalEntityId(ResourceLocation entityId);

    Item findItem(ResourceLocation itemId);

    ResourceLocation findCanonicalItemId(ResourceLocation itemId);

    boolean isEmptyStack(Item item, int metadata);

    int getStackLimit(Item item, int metadata);
}
