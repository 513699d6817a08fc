/*
 * Pairs a ParsedRule with its resolved registry ids and Item, and copies over the parsed stack
 * size, tick interval, chance, metadata and condition. The constructor rejects a null argument
 * with a NullPointerException naming it. The canonical form and RuleKey are taken from the
 * ParsedRule unchanged, so they reflect the parsed text and not the ResourceLocations passed in.
 * The interval is kept only in ticks.
 */
package com.veldemex.periodicmobdrops.rule;

import java.math.BigDecimal;
import java.util.Objects;

import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;

public final class PeriodicDropRule {
    private final ResourceLocation entityId;
    private final ResourceLocation itemId;
    private final Item item;
    private final int stackSize;
    private final long intervalTicks;
    private final BigDecimal chancePercent;
    private final int metadata;
    private final EntityStateCondition entityStateCondition;
    private final String canonicalForm;
    private final RuleKey ruleKey;

    public PeriodicDropRule(
            ParsedRule parsedRule,
            ResourceLocation entityId,
            ResourceLocation itemId,
            Item item) {
        // The parsed rule is checked first so that a null argument fails with its own name before
        // any getter is called.
        Objects.requireNonNull(parsedRule, "parsedRule");
        this.entityId = Objects.requireNonNull(entityId, "entityId");
        this.itemId = Objects.requireNonNull(itemId, "itemId");
        this.item = Objects.requireNonNull(item, "item");

        this.stackSize = parsedRule.getStackSize();
        this.intervalTicks = parsedRule.getIntervalTicks();
        this.chancePercent = parsedRule.getChancePercent();
        this.metadata = parsedRule.getMetadata();
        this.entityStateCondition = parsedRule.getEntityStateCondition();
        this.canonicalForm = parsedRule.getCanonicalForm();
        this.ruleKey = parsedRule.getRuleKey();
    }

    public ResourceLocation getEntityId() {
        return entityId;
    }

    public ResourceLocation getItemId() {
        return itemId;
    }

    public Item getItem() {
        return item;
    }

    public int getStackSize() {
        return stackSize;
    }

    public long getIntervalTicks() {
        return intervalTicks;
    }

    public BigDecimal getChancePercent() {
        return chancePercent;
    }

    public int getMetadata() {
        return metadata;
    }

    public EntityStateCondition getEntityStateCondition() {
        return entityStateCondition;
    }

    /**
     * A rule is conditional exactly when the parsed line had a seventh, condition field.
     */
    public boolean isConditional() {
        return entityStateCondition != null;
    }

    public String getCanonicalForm() {
        return canonicalForm;
    }

    public RuleKey getRuleKey() {
        return ruleKey;
    }
}
