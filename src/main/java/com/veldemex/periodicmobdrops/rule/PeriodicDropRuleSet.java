/*
 * Indexes a list of resolved rules by entity id for lookup. The constructor groups the rules by id
 * in a LinkedHashMap, so ids keep the order in which they first appear and each group keeps the
 * input order. It then wraps every group, the index and a copy of the full list as unmodifiable.
 * Duplicate rules are kept as given. Ids with no rules map to a shared empty list.
 */
package com.veldemex.periodicmobdrops.rule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

public final class PeriodicDropRuleSet {
    /**
     * A single shared empty instance; it is unmodifiable, so sharing it is harmless.
     */
    private static final PeriodicDropRuleSet EMPTY =
            new PeriodicDropRuleSet(Collections.emptyList());

    private final Map<ResourceLocation, List<PeriodicDropRule>> rulesByEntityId;
    private final List<PeriodicDropRule> allRules;

    public PeriodicDropRuleSet(List<PeriodicDropRule> rules) {
        Map<ResourceLocation, List<PeriodicDropRule>> mutableIndex = new LinkedHashMap<>();

        // Rules for the same id are appended in input order, so for inputs zombie A, skeleton B,
        // zombie C, the zombie group is [A, C].
        for (PeriodicDropRule rule : rules) {
            List<PeriodicDropRule> entityRules = mutableIndex.get(rule.getEntityId());
            if (entityRules == null) {
                entityRules = new ArrayList<>();
                mutableIndex.put(rule.getEntityId(), entityRules);
            }
            entityRules.add(rule);
        }

        Map<ResourceLocation, List<PeriodicDropRule>> immutableIndex = new LinkedHashMap<>();
        for (Map.Entry<ResourceLocation, List<PeriodicDropRule>> entry
                : mutableIndex.entrySet()) {
            immutableIndex.put(
                    entry.getKey(),
                    Collections.unmodifiableList(new ArrayList<>(entry.getValue())));
        }

        this.rulesByEntityId = Collections.unmodifiableMap(immutableIndex);
        // The full list is copied, so later changes to the caller's list do not change this set.
        this.allRules = Collections.unmodifiableList(new ArrayList<>(rules));
    }

    public static PeriodicDropRuleSet empty() {
        return EMPTY;
    }

    public List<PeriodicDropRule> getRules(ResourceLocation entityId) {
        List<PeriodicDropRule> rules = rulesByEntityId.get(entityId);
        // An id that has no rules gets an empty, unmodifiable list, never null.
        return rules == null ? Collections.emptyList() : rules;
    }

    public List<PeriodicDropRule> getAllRules() {
        return allRules;
    }

    public int size() {
        return allRules.size();
    }
}
