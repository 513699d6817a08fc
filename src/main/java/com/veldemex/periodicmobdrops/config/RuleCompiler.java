/*
 * Validates raw rule strings one at a time and builds the accepted rule set. Each entry goes
 * through parsing, identifier construction, entity lookup and eligibility, item lookup, stack
 * checks and duplicate detection in that order, and stops at the first failure, which is recorded
 * as a problem with its 1-based entry number. Exceptions from the registry view become rejections
 * and do not abort the loop, so one bad entry never stops later ones from loading. Every entry
 * ends as exactly one of accepted, rejected or duplicate, so the three counts add up to the number
 * of entries.
 */
package com.veldemex.periodicmobdrops.config;

import com.veldemex.periodicmobdrops.rule.ParsedRule;
import com.veldemex.periodicmobdrops.rule.PeriodicDropRule;
import com.veldemex.periodicmobdrops.rule.PeriodicDropRuleSet;
import com.veldemex.periodicmobdrops.rule.RuleKey;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityArmorStand;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;

/** Compiles raw configuration entries against a registry view. */
public final class RuleCompiler {
    /**
     * Parses the text form of one entry; the package-private constructor lets a different parser
     * be supplied.
     */
    private final RuleParser parser;

    public RuleCompiler() {
        this(new RuleParser());
    }

    RuleCompiler(RuleParser parser) {
        this.parser = parser;
    }

    public RuleCompilationResult compile(String[] entries, RuleRegistryView registries) {
        final List<PeriodicDropRule> acceptedRules = new ArrayList<>();
        final List<RuleLoadProblem> problems = new ArrayList<>();
        // Holds keys only of rules that passed every check, so an invalid entry never turns a
        // later valid one into a duplicate.
        final Set<RuleKey> seenRuleKeys = new HashSet<>();
        int rejectedCount = 0;
        int duplicateCount = 0;

        for (int index = 0; index < entries.length; index++) {
            final String entry = entries[index];
            // 1-based so reported numbers follow the order of the config list, for example the
            // third entry is #3.
            final int entryNumber = index + 1;
            final ParsedRule parsedRule;
            try {
                parsedRule = parser.parse(entry);
            } catch (RuleParseException exception) {
                rejectedCount++;
                problems.add(new RuleLoadProblem(
                        RuleLoadProblem.Kind.REJECTED,
                        entryNumber,
                        entry,
                        exception.getMessage()
                ));
                // Every rejection path increments the counter, records a problem and continues,
                // which keeps each count equal to the number of problems of its kind.
                continue;
            }

            final ResourceLocation entityId;
            final ResourceLocation itemId;
            try {
                // Both ids are built in one try, so a malformed value in either one produces the
                // same combined message.
                entityId = new ResourceLocation(parsedRule.getEntityId());
                itemId = new ResourceLocation(parsedRule.getItemId());
            } catch (IllegalArgumentException exception) {
                rejectedCount++;
                problems.add(new RuleLoadProblem(
                        RuleLoadProblem.Kind.REJECTED,
                        entryNumber,
                        entry,
                        "entity_id or item_id is not a valid registry identifier"
                ));
                continue;
            }

            final Class<? extends Entity> entityClass;
            final ResourceLocation canonicalEntityId;
            // Registry calls are guarded so that a RuntimeException from the view rejects only
            // this entry.
            try {
                entityClass = registries.findEntityClass(entityId);
                canonicalEntityId = registries.findCanonicalEntityId(entityId);
            } catch (RuntimeException exception) {
                rejectedCount++;
                problems.add(externalFailure(entryNumber, entry, "entity registry lookup", exception));
                continue;
            }
            if (entityClass == null) {
                rejectedCount++;
                problems.add(rejected(entryNumber, entry, "unknown entity_id " + entityId));
                continue;
            }
            if (canonicalEntityId == null) {
                rejectedCount++;
                problems.add(rejected(
                        entryNumber,
                        entry,
                        "entity_id " + entityId + " has no canonical registry identifier"
                ));
                continue;
            }
            // Requiring the requested id to equal the registered id means every accepted rule uses
            // the exact registry name; when both conditions fail, the non-canonical reason is the
            // one reported.
            if (!entityId.equals(canonicalEntityId)
                    || !isEligibleCreatureClass(entityClass)) {
                String reason = !entityId.equals(canonicalEntityId)
                        ? "entity_id " + entityId + " is not canonical; use " + canonicalEntityId
                        : "entity_id " + entityId + " is not an eligible creature";
                rejectedCount++;
                problems.add(rejected(entryNumber, entry, reason));
                continue;
            }

            final Item item;
            final ResourceLocation canonicalItemId;
            try {
                // The item checks mirror the entity ones: a failing lookup, an unknown item, a
                // missing canonical id and a non-canonical id are each rejected with their own
                // reason.
                item = registries.findItem(itemId);
                canonicalItemId = registries.findCanonicalItemId(itemId);
            } catch (RuntimeException exception) {
                rejectedCount++;
                problems.add(externalFailure(entryNumber, entry, "item registry lookup", exception));
                continue;
            }
            if (item == null) {
                rejectedCount++;
                problems.add(rejected(entryNumber, entry, "unknown item_id " + itemId));
                continue;
            }
            if (canonicalItemId == null) {
                rejectedCount++;
                problems.add(rejected(
                        entryNumber,
                        entry,
                        "item_id " + itemId + " has no canonical registry identifier"
                ));
                continue;
            }
            if (!itemId.equals(canonicalItemId)) {
                rejectedCount++;
                problems.add(rejected(
                        entryNumber,
                        entry,
                        "item_id " + itemId + " is not canonical; use " + canonicalItemId
                ));
                continue;
            }

            final boolean emptyStack;
            final int itemStackLimit;
            try {
                // Both stack checks use the parsed metadata, so a metadata value that gives this
                // item an empty stack is caught here.
                emptyStack = registries.isEmptyStack(item, parsedRule.getMetadata());
                itemStackLimit = registries.getStackLimit(item, parsedRule.getMetadata());
            } catch (RuntimeException exception) {
                rejectedCount++;
                problems.add(externalFailure(entryNumber, entry, "item stack validation", exception));
                continue;
            }
            if (emptyStack) {
                rejectedCount++;
                problems.add(rejected(
                        entryNumber,
                        entry,
                        "item_id " + itemId + " with metadata " + parsedRule.getMetadata()
                                + " produces an empty stack"
                ));
                continue;
            }
            // For example, a stack_size of 64 for an item whose limit is 16 is rejected, while a
            // stack_size equal to the limit is accepted.
            if (parsedRule.getStackSize() > itemStackLimit) {
                rejectedCount++;
                problems.add(rejected(
                        entryNumber,
                        entry,
                        "stack_size " + parsedRule.getStackSize() + " exceeds this item's limit of "
                                + itemStackLimit
                ));
                continue;
            }
            // Set.add returns false for a key already seen, so the first valid entry wins and
            // later equal keys count as duplicates, not as rejections.
            if (!seenRuleKeys.add(parsedRule.getRuleKey())) {
                duplicateCount++;
                problems.add(new RuleLoadProblem(
                        RuleLoadProblem.Kind.DUPLICATE,
                        entryNumber,
                        entry,
                        "duplicates an earlier normalized rule"
                ));
                continue;
            }

            // The ids stored here are the ones as written, which by this point equal the canonical
            // ids.
            acceptedRules.add(new PeriodicDropRule(parsedRule, entityId, itemId, item));
        }

        // Accepted rules are passed in the order of the config entries.
        return new RuleCompilationResult(
                new PeriodicDropRuleSet(acceptedRules),
                problems,
                rejectedCount,
                duplicateCount
        );
    }

    /**
     * Accepts living entities other than players and armor stands.
     */
    public static boolean isEligibleCreatureClass(Class<? extends Entity> entityClass) {
        // The checks use isAssignableFrom, so any subclass of EntityPlayer or EntityArmorStand is
        // excluded as well, while every other EntityLivingBase subclass passes.
        return EntityLivingBase.class.isAssignableFrom(entityClass)
                && !EntityPlayer.class.isAssignableFrom(entityClass)
                && !EntityArmorStand.class.isAssignableFrom(entityClass);
    }

    private static RuleLoadProblem rejected(int entryNumber, String entry, String reason) {
        return new RuleLoadProblem(RuleLoadProblem.Kind.REJECTED, entryNumber, entry, reason);
    }

    private static RuleLoadProblem externalFailure(
            int entryNumber, String entry, String operation, RuntimeException exception) {
        final String message = exception.getMessage();
        // For example, an IllegalStateException with message "x" during item lookup gives "item
        // registry lookup failed (IllegalStateException: x)"; a null or empty message leaves only
        // the class name.
        final String detail = exception.getClass().getSimpleName()
                + (message == null || message.isEmpty() ? "" : ": " + message);
        return rejected(entryNumber, entry, operation + " failed (" + detail + ")");
    }
}
