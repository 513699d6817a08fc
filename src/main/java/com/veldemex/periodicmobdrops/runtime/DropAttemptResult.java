/*
 * Carries the final outcome of one due-rule execution, plus a failure category and detail that are
 * non-null exactly when the outcome is SPAWN_FAILED. The chance-failed and spawned cases reuse
 * shared instances, and only spawn failures allocate.
 */
package com.veldemex.periodicmobdrops.runtime;

import java.util.Objects;

/**
 * Diagnostic-safe result for a complete due-drop execution.
 */
public final class DropAttemptResult {
    /**
     * Shared instances are possible because these outcomes carry no per-call data.
     */
    private static final DropAttemptResult CHANCE_FAILED =
        new DropAttemptResult(DropAttemptOutcome.CHANCE_FAILED, null, null);
    private static final DropAttemptResult SPAWNED =
        new DropAttemptResult(DropAttemptOutcome.SPAWNED, null, null);

    private final DropAttemptOutcome outcome;
    private final DropFailureCategory failureCategory;
    private final String failureDetail;

    private DropAttemptResult(
        DropAttemptOutcome outcome,
        DropFailureCategory failureCategory,
        String failureDetail) {
        this.outcome = outcome;
        this.failureCategory = failureCategory;
        this.failureDetail = failureDetail;
    }

    public static DropAttemptResult chanceFailed() {
        return CHANCE_FAILED;
    }

    public static DropAttemptResult spawned() {
        return SPAWNED;
    }

    /**
     * Both arguments are required, so DropDiagnostics can read the category's log value without a
     * null check.
     */
    public static DropAttemptResult spawnFailed(
        DropFailureCategory failureCategory,
        String failureDetail) {
        return new DropAttemptResult(
            DropAttemptOutcome.SPAWN_FAILED,
            Objects.requireNonNull(failureCategory, "failureCategory"),
            Objects.requireNonNull(failureDetail, "failureDetail"));
    }

    public DropAttemptOutcome getOutcome() {
        return outcome;
    }

    /**
     * Returns null unless the outcome is SPAWN_FAILED.
     */
    public DropFailureCategory getFailureCategory() {
        return failureCategory;
    }

    public String getFailureDetail() {
        return failureDetail;
    }
}
