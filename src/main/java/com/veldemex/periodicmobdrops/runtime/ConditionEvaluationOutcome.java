/*
 * Names the three results of checking a rule's entity-state condition, each paired with the
 * lowercase token written into attempt log lines.
 */
package com.veldemex.periodicmobdrops.runtime;

enum ConditionEvaluationOutcome {
    MATCHED("condition_matched"),
    NOT_MATCHED("condition_not_matched"),
    FAILED("condition_evaluation_failed");

    private final String logValue;

    ConditionEvaluationOutcome(String logValue) {
        this.logValue = logValue;
    }

    String getLogValue() {
        return logValue;
    }
}
