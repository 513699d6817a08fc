/*
 * Writes info lines for every attempt and condition check when enabled, and writes warnings for
 * spawn failures and condition-evaluation failures whether or not it is enabled. Warnings go
 * through a per rule/category window: the first failure warns at once, repeats within 60 seconds
 * are only counted, and the first repeat after the window warns with that count and starts a new
 * window. Only rule keys present in the rule set given at construction can produce warnings. The
 * window state lives in one map that clear() empties.
 */
package com.veldemex.periodicmobdrops.runtime;

import com.veldemex.periodicmobdrops.rule.PeriodicDropRule;
import com.veldemex.periodicmobdrops.rule.PeriodicDropRuleSet;
import com.veldemex.periodicmobdrops.rule.RuleKey;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.util.ResourceLocation;

import org.apache.logging.log4j.Logger;

/**
 * Emits opt-in configured result diagnostics and always emits recoverable spawn-failure diagnostics.
 * Spawn failures are rate-limited independently for each valid rule/category pair.
 */
public final class DropDiagnostics {
    /**
     * This length must stay in step with the "60 seconds" text in the first-warning message.
     */
    static final long FAILURE_WINDOW_MILLIS = 60_000L;
    private static final String ENTITY_STATE_FAILURE = "entity_state_evaluation";

    private final LogSink logSink;
    private final boolean enabled;
    private final TimeSource timeSource;
    /**
     * Captured once from the rule set; failures for any other rule key are silently dropped.
     */
    private final Set<RuleKey> activeRuleKeys;
    /**
     * Holds at most one entry per active rule key and category string, so its size is bounded by
     * the rules times the eight spawn categories plus the entity-state category.
     */
    private final Map<FailureKey, FailureWindow> failureWindows = new HashMap<FailureKey, FailureWindow>();

    public DropDiagnostics(Logger logger, boolean enabled, PeriodicDropRuleSet ruleSet) {
        this(new LoggerLogSink(logger), enabled, ruleSet, new SystemTimeSource());
    }

    DropDiagnostics(LogSink logSink, boolean enabled, PeriodicDropRuleSet ruleSet, TimeSource timeSource) {
        this.logSink = Objects.requireNonNull(logSink, "logSink");
        this.enabled = enabled;
        this.timeSource = Objects.requireNonNull(timeSource, "timeSource");
        Objects.requireNonNull(ruleSet, "ruleSet");
        this.activeRuleKeys = new HashSet<RuleKey>();
        for (PeriodicDropRule rule : ruleSet.getAllRules()) {
            activeRuleKeys.add(rule.getRuleKey());
        }
    }

    /**
     * The info line depends on the enabled flag, but a spawn failure is always routed to the
     * rate-limited warning.
     */
    public void recordAttempt(ResourceLocation entityId, PeriodicDropRule rule, DropAttemptResult result) {
        if (enabled) {
            logSink.info("Periodic drop attempt: entity=" + entityId
                + ", rule=" + rule.getCanonicalForm()
                + ", outcome=" + result.getOutcome().getLogValue());
        }
        if (result.getOutcome() == DropAttemptOutcome.SPAWN_FAILED) {
            recordSpawnFailure(entityId, rule, result);
        }
    }

    public void recordConditionMatched(ResourceLocation entityId, PeriodicDropRule rule, DropAttemptResult result) {
        recordConditionalAttempt(entityId, rule, ConditionEvaluationOutcome.MATCHED, result);
        if (result.getOutcome() == DropAttemptOutcome.SPAWN_FAILED) {
            recordSpawnFailure(entityId, rule, result);
        }
    }

    /**
     * No outcome is logged because no drop was attempted.
     */
    public void recordConditionNotMatched(ResourceLocation entityId, PeriodicDropRule rule) {
        recordConditionalAttempt(
            entityId,
            rule,
            ConditionEvaluationOutcome.NOT_MATCHED,
            null);
    }

    /**
     * Logs the failed condition as an info line when enabled, then always sends a warning under
     * the fixed entity_state_evaluation category, so these failures are windowed separately from
     * spawn failures for the same rule.
     */
    public void recordConditionFailure(ResourceLocation entityId, PeriodicDropRule rule, String detail) {
        recordConditionalAttempt(
            entityId,
            rule,
            ConditionEvaluationOutcome.FAILED,
            null);
        recordFailure(
            entityId,
            rule,
            ENTITY_STATE_FAILURE,
            detail,
            "Periodic drop entity-state evaluation failure");
    }

    /**
     * After clearing, the next failure for any pair warns immediately as if it were new.
     */
    public void clear() {
        failureWindows.clear();
    }

    /**
     * Counts the rule/category pairs that currently hold a window.
     */
    int getTrackedFailureCount() {
        return failureWindows.size();
    }

    private void recordConditionalAttempt(
        ResourceLocation entityId,
        PeriodicDropRule rule,
        ConditionEvaluationOutcome conditionOutcome,
        DropAttemptResult result) {
        if (!enabled) {
            return;
        }

        String message = "Periodic drop attempt: entity=" + entityId
            + ", rule=" + rule.getCanonicalForm()
            + ", condition=" + conditionOutcome.getLogValue();
        // Result is null for the not-matched and failed conditions, which leaves the outcome field
        // off the line.
        if (result != null) {
            message += ", outcome=" + result.getOutcome().getLogValue();
        }
        logSink.info(message);
    }

    private void recordSpawnFailure(ResourceLocation entityId, PeriodicDropRule rule, DropAttemptResult result) {
        recordFailure(
            entityId,
            rule,
            result.getFailureCategory().getLogValue(),
            result.getFailureDetail(),
            "Periodic drop spawn failure");
    }

    private void recordFailure(
        ResourceLocation entityId,
        PeriodicDropRule rule,
        String category,
        String detail,
        String label) {
        // Checked before creating a window, so unknown rules neither warn nor grow the map.
        if (!activeRuleKeys.contains(rule.getRuleKey())) {
            return;
        }

        FailureKey key = new FailureKey(rule.getRuleKey(), category);
        long now = timeSource.monotonicMillis();
        FailureWindow window = failureWindows.get(key);
        if (window == null) {
            failureWindows.put(key, new FailureWindow(now));
            logSink.warn(label
                + ": entity=" + entityId
                + ", rule=" + rule.getCanonicalForm()
                + ", category=" + category
                + ", detail=" + detail
                + "; equivalent warnings are suppressed for 60 seconds");
            return;
        }

        // Example: warnings at 0 s, failures at 10 s and 30 s are counted (suppressed=2), and a
        // failure at 65 s warns "recurred ... suppressed=2" and restarts the window at 65 s. The
        // failure that triggers the recurring warning is reported, not counted.
        long elapsed = now - window.startedAtMillis;
        if (elapsed >= FAILURE_WINDOW_MILLIS) {
            logSink.warn(label + " recurred: entity=" + entityId
                + ", rule=" + rule.getCanonicalForm()
                + ", category=" + category
                + ", suppressed=" + window.suppressedCount
                + ", detail=" + detail);
            window.startedAtMillis = now;
            window.suppressedCount = 0L;
        } else {
            window.suppressedCount++;
        }
    }

    interface LogSink {
        void info(String message);
        void warn(String message);
    }

    interface TimeSource {
        long monotonicMillis();
    }

    private static final class LoggerLogSink implements LogSink {
        private final Logger logger;

        private LoggerLogSink(Logger logger) {
            this.logger = Objects.requireNonNull(logger, "logger");
        }

        @Override
        public void info(String message) {
            logger.info(message);
        }

        @Override
        public void warn(String message) {
            logger.warn(message);
        }
    }

    private static final class SystemTimeSource implements TimeSource {
        @Override
        public long monotonicMillis() {
            // Derived from System.nanoTime, so wall-clock changes cannot shorten or stretch a
            // window.
            return System.nanoTime() / 1_000_000L;
        }
    }

    /**
     * Value equality on rule key and category lets each new key built in recordFailure find the
     * window of an earlier failure with the same pair.
     */
    private static final class FailureKey {
        private final RuleKey ruleKey;
        private final String category;

        private FailureKey(RuleKey ruleKey, String category) {
            this.ruleKey = Objects.requireNonNull(ruleKey, "ruleKey");
            this.category = Objects.requireNonNull(category, "category");
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof FailureKey)) {
                return false;
            }
            FailureKey that = (FailureKey) other;
            return ruleKey.equals(that.ruleKey) && category.equals(that.category);
        }

        @Override
        public int hashCode() {
            return 31 * ruleKey.hashCode() + category.hashCode();
        }
    }

    private static final class FailureWindow {
        private long startedAtMillis;
        private long suppressedCount;

        private FailureWindow(long startedAtMillis) {
            this.startedAtMillis = startedAtMillis;
        }
    }
}
