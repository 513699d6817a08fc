/*
 * Loads the generation ledger from the overworld's map storage, creating and registering an empty
 * one when none exists, reports any load problems, then reconciles the ledger with the current
 * rule set. The resulting active generations are cached in a volatile field that is replaced as a
 * whole unmodifiable map, so readers on other threads see either the old map or the new one.
 * getGeneration returns null for inactive or unknown rules, and for every rule when the ledger's
 * schema was not supported.
 */
package com.veldemex.periodicmobdrops.state;

import com.veldemex.periodicmobdrops.rule.PeriodicDropRule;
import com.veldemex.periodicmobdrops.rule.PeriodicDropRuleSet;
import com.veldemex.periodicmobdrops.rule.RuleKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.MapStorage;

public final class RuleGenerationService {
    private final SavedStateDiagnostics diagnostics;
    /**
     * Holds the unmodifiable map returned by reconcile, or the empty map.
     */
    private volatile Map<RuleKey, Long> activeGenerations = Collections.emptyMap();

    public RuleGenerationService() {
        this(SavedStateDiagnostics.silent());
    }

    public RuleGenerationService(final SavedStateDiagnostics diagnostics) {
        this.diagnostics = Objects.requireNonNull(diagnostics, "diagnostics");
    }

    public void loadAndReconcile(final WorldServer overworld,
                                 final PeriodicDropRuleSet ruleSet) {
        // Cleared first, so if loading throws or the schema is unsupported, lookups return null
        // rather than stale generations.
        this.activeGenerations = Collections.emptyMap();
        MapStorage storage = overworld.func_175693_T();
        // Looks up the data saved under DATA_NAME; null means nothing has been stored yet.
        RuleGenerationData data = (RuleGenerationData) storage.func_75742_a(
            RuleGenerationData.class,
            RuleGenerationData.DATA_NAME);
        if (data == null) {
            data = new RuleGenerationData(RuleGenerationData.DATA_NAME);
            // Registers the new ledger with storage so later saves include it.
            storage.func_75745_a(RuleGenerationData.DATA_NAME, data);
        }
        data.reportLoadProblems(this.diagnostics);
        // With an unsupported schema the ledger is neither reconciled nor marked dirty.
        if (!data.isSchemaSupported()) return;

        final List<RuleKey> activeRuleKeys = new ArrayList<>();
        for (final PeriodicDropRule rule : ruleSet.getAllRules()) {
            activeRuleKeys.add(rule.getRuleKey());
        }
        this.activeGenerations = data.reconcile(activeRuleKeys);
    }

    public Long getGeneration(final RuleKey ruleKey) {
        return this.activeGenerations.get(ruleKey);
    }

    public void clear() {
        this.activeGenerations = Collections.emptyMap();
    }
}
