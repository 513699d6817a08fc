/*
 * Holds the validated values of one rule line and derives two things from them: the interval in
 * ticks and a canonical string. The canonical string joins the entity id, item id, stack size,
 * interval seconds, normalized chance and metadata with ';'. When a condition is present, its
 * canonical form is appended as a seventh part. The RuleKey is derived from that string, so two
 * entries that differ only in formatting, such as "12.50" and "12.5", end up with the same form.
 */
package com.veldemex.periodicmobdrops.rule;

import java.math.BigDecimal;

public final class ParsedRule {
    private final String entityId;
    private final String itemId;
    private final int stackSize;
    private final long intervalSeconds;
    private final long intervalTicks;
    private final BigDecimal chancePercent;
    private final int metadata;
    private final EntityStateCondition entityStateCondition;
    private final String canonicalForm;
    private final RuleKey ruleKey;

    public ParsedRule(
            String entityId,
            String itemId,
            int stackSize,
            long intervalSeconds,
            BigDecimal chancePercent,
            int metadata) {
        // Builds an unconditional rule whose canonical form has only six parts.
        this(entityId, itemId, stackSize, intervalSeconds, chancePercent, metadata, null);
    }

    public ParsedRule(
            String entityId,
            String itemId,
            int stackSize,
            long intervalSeconds,
            BigDecimal chancePercent,
            int metadata,
            EntityStateCondition entityStateCondition) {
        this.entityId = entityId;
        this.itemId = itemId;
        this.stackSize = stackSize;
        this.intervalSeconds = intervalSeconds;
        // There are 20 ticks per second here, so 30 seconds gives 600 ticks. multiplyExact throws
        // ArithmeticException instead of wrapping if the product overflows.
        this.intervalTicks = Math.multiplyExact(intervalSeconds, 20L);
        // Removing trailing zeros turns "12.50" into 12.5. "100" becomes 1E+2, which
        // canonicalDecimal prints back as 100.
        this.chancePercent = chancePercent.stripTrailingZeros();
        this.metadata = metadata;
        this.entityStateCondition = entityStateCondition;

        String unconditionalCanonicalForm = entityId
                + ';'
                + itemId
                + ';'
                + stackSize
                + ';'
                + intervalSeconds
                + ';'
                + canonicalDecimal(this.chancePercent)
                + ';'
                + metadata;
        // An example result is "minecraft:zombie;minecraft:bone;2;30;12.5;0", followed by ";{...}"
        // when a condition is set.
        this.canonicalForm = entityStateCondition == null
                ? unconditionalCanonicalForm
                : unconditionalCanonicalForm + ';' + entityStateCondition.getCanonicalForm();
        this.ruleKey = RuleKey.fromCanonicalForm(canonicalForm);
    }

    private static String canonicalDecimal(BigDecimal value) {
        // Zero is always printed as "0" whatever its scale, and toPlainString avoids exponent
        // notation for other values.
        return value.signum() == 0 ? "0" : value.toPlainString();
    }

    public String getEntityId() {
        return entityId;
    }

    public String getItemId() {
        return itemId;
    }

    public int getStackSize() {
        return stackSize;
    }

    public long getIntervalSeconds() {
        return intervalSeconds;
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

    public String getCanonicalForm() {
        return canonicalForm;
    }

    public RuleKey getRuleKey() {
        return ruleKey;
    }
}
