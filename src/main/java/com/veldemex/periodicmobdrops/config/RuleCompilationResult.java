/*
 * Carries the outcome of one compilation: the accepted rule set, the per-entry problems, and the
 * rejected and duplicate counts.
 */
package com.veldemex.periodicmobdrops.config;

import com.veldemex.periodicmobdrops.rule.PeriodicDropRuleSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RuleCompilationResult {
    private final PeriodicDropRuleSet ruleSet;
    private final List<RuleLoadProblem> problems;
    private final int rejectedCount;
    private final int duplicateCount;

    public RuleCompilationResult(
            PeriodicDropRuleSet ruleSet, List<RuleLoadProblem> problems, int rejectedCount, int duplicateCount) {
        this.ruleSet = ruleSet;
        // Copies the caller's list and wraps it read-only, so later changes to the compiler's
        // list, or attempts to modify getProblems(), cannot alter this result.
        this.problems = Collections.unmodifiableList(new ArrayList<>(problems));
        this.rejectedCount = rejectedCount;
        this.duplicateCount = duplicateCount;
    }

    public PeriodicDropRuleSet getRuleSet() {
        return ruleSet;
    }

    public List<RuleLoadProblem> getProblems() {
        return problems;
    }

    /**
     * Derived from the rule set and not stored, so it always matches the rules actually accepted.
     */
    public int getAcceptedCount() {
        return ruleSet.size();
    }

    public int getRejectedCount() {
        return rejectedCount;
    }

    public int getDuplicateCount() {
        return duplicateCount;
    }
}
