/*
 * Answers RuleCompiler's entity, item and stack questions from the Forge entity and item
 * registries. Each call queries the registry afresh, and a missing entry becomes null so the
 * compiler can report the id.
 */
package com.veldemex.periodicmobdrops.config;

import net.minecraft.entity.Entity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.EntityEntry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * Production adapter backed by Forge registries and item creation.
 */
public final class ForgeRuleRegistryView implements RuleRegistryView {
    @Override
    public Class<? extends Entity> findEntityClass(ResourceLocation entityId) {
        final EntityEntry entry = ForgeRegistries.ENTITIES.getValue(entityId);
        // A missing entry yields null instead of an exception, which the compiler reports as an
        // unknown entity_id.
        return entry == null ? null : entry.getEntityClass();
    }

    @Override
    public ResourceLocation findCanonicalEntityId(ResourceLocation entityId) {
        final EntityEntry entry = ForgeRegistries.ENTITIES.getValue(entityId);
        // Returns the name the entry is registered under; the compiler rejects the rule when this
        // differs from the requested id.
        return entry == null ? null : entry.getRegistryName();
    }

    @Override
    public Item findItem(ResourceLocation itemId) {
        return ForgeRegistries.ITEMS.getValue(itemId);
    }

    @Override
    public ResourceLocation findCanonicalItemId(ResourceLocation itemId) {
        final Item item = ForgeRegistries.ITEMS.getValue(itemId);
        // A null item gives a null canonical id instead of an exception.
        return item == null ? null : item.getRegistryName();
    }

    @Override
    public boolean isEmptyStack(Item item, int metadata) {
        // Builds a throwaway one-item stack with the given metadata and returns its func_190926_b
        // result.
        return new ItemStack(item, 1, metadata).func_190926_b();
    }

    @Override
    public int getStackLimit(Item item, int metadata) {
        // Also uses a fresh one-item stack, so the answer depends only on the item and the
        // metadata.
        return new ItemStack(item, 1, metadata).func_77976_d();
    }
}
