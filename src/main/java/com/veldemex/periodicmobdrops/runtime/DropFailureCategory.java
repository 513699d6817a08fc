/*
 * Fixed set of recoverable spawn failure kinds. The lowercase log value is both printed in
 * warnings and used as the category string in DropDiagnostics' rate-limit keys, so changing one
 * changes grouping.
 */
package com.veldemex.periodicmobdrops.runtime;

/**
 * Stable recoverable failure categories retained for sanitized diagnostics.
 */
public enum DropFailureCategory {
    MISSING_CREATURE("missing_creature"),
    MISSING_WORLD("missing_world"),
    ITEM_UNAVAILABLE("item_unavailable"),
    STACK_CREATION_FAILED("stack_creation_failed"),
    EMPTY_STACK("empty_stack"),
    SPAWNER_RESULT_MISSING("spawner_result_missing"),
    SPAWN_REJECTED("spawn_rejected"),
    SPAWN_EXCEPTION("spawn_exception");

    private final String logValue;

    DropFailureCategory(String logValue) {
        this.logValue = logValue;
    }

    public String getLogValue() {
        return logValue;
    }
}
