package com.veldemex.periodicmobdrops.runtime;

/**
 * The terminal outcome of a due drop rule.
 */
public enum DropAttemptOutcome {
    /**
     * Log values are the stable strings written in attempt diagnostics.
     */
    CHANCE_FAILED("chance_failed"),
    SPAWNED("spawned"),
    SPAWN_FAILED("spawn_failed");

    private final String logValue;

    DropAttemptOutcome(String logValue) {
        this.logValue = logValue;
    }

    public String getLogValue() {
        return logValue;
    }
}
