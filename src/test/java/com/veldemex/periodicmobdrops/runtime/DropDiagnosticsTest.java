/*
 * Checks what DropDiagnostics logs for drop attempts and failures, with a clock the test controls.
 * Attempt and condition lines appear only when diagnostics are enabled. Failure warnings appear
 * even when disabled, at most once per rule and category in each 60-second window. A later warning
 * reports how many were held back, clear() resets this throttling, and a rule outside the set logs
 * nothing.
 */
package com.veldemex.periodicmobdrops.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veldemex.periodicmobdrops.config.ForgeRuleRegistryView;
import com.veldemex.periodicmobdrops.config.RuleCompiler;
import com.veldemex.periodicmobdrops.rule.PeriodicDropRule;
import com.veldemex.periodicmobdrops.rule.PeriodicDropRuleSet;

import java.util.Collections;
import java.util.List;

import net.minecraft.util.ResourceLocation;

import org.junit.jupiter.api.Test;

final class DropDiagnosticsTest {
    private static final ResourceLocation CHICKEN = new ResourceLocation("minecraft", "chicken");
    private static final PeriodicDropRuleSet RULES = new RuleCompiler().compile(new String[] {
        "minecraft:chicken ; minecraft:feather ; 1 ; 1 ; 50",
        "minecraft:chicken ; minecraft:egg ; 1 ; 1 ; 50 ; 0 ; {Age:0}"}, new ForgeRuleRegistryView()).getRuleSet();
    private static final PeriodicDropRule RULE = RULES.getAllRules().get(0);
    private static final PeriodicDropRule CONDITIONAL_RULE = RULES.getAllRules().get(1);

    private final RecordingLogSink sink = new RecordingLogSink();
    private final List<String> lines = sink.lines;
    /**
     * The clock reads this field through a lambda, so tests move time by assigning it. It starts
     * at 0.
     */
    private long now;

    private DropDiagnostics diagnostics(boolean enabled, PeriodicDropRuleSet ruleSet) {
        return new DropDiagnostics(sink, enabled, ruleSet, () -> now);
    }

    @Test
    void attemptLinesAppearOnlyWhenEnabled() {
        // When disabled, neither attempt lines nor condition lines are written.
        final DropDiagnostics disabled = diagnostics(false, RULES);
        disabled.recordAttempt(CHICKEN, RULE, DropAttemptResult.spawned());
        disabled.recordConditionNotMatched(CHICKEN, CONDITIONAL_RULE);
        assertEquals(Collections.emptyList(), lines);

        final DropDiagnostics enabled = diagnostics(true, RULES);
        enabled.recordAttempt(CHICKEN, RULE, DropAttemptResult.chanceFailed());
        enabled.recordConditionMatched(CHICKEN, CONDITIONAL_RULE, DropAttemptResult.spawned());
        assertEquals(2, lines.size());
        assertEquals("INFO Periodic drop attempt: entity=minecraft:chicken, rule=" + RULE.getCanonicalForm()
            + ", outcome=chance_failed", lines.get(0));
        // A conditional rule's line adds the condition result before the outcome.
        assertTrue(lines.get(1).endsWith(", condition=condition_matched, outcome=spawned"), lines.get(1));
    }

    @Test
    void failuresWarnOncePerRuleAndCategoryInEachMinute() {
        final DropDiagnostics diagnostics = diagnostics(false, RULES);
        final DropAttemptResult rejected = DropAttemptResult.spawnFailed(DropFailureCategory.SPAWN_REJECTED, "no room");
        // At 0 ms the first warning is logged. At 30 000 ms the same rule and category are
        // suppressed, while the condition failure has its own key and is logged.
        diagnostics.recordAttempt(CHICKEN, RULE, rejected);
        now = 30_000L;
        diagnostics.recordAttempt(CHICKEN, RULE, rejected);
        diagnostics.recordConditionFailure(CHICKEN, CONDITIONAL_RULE, "IllegalStateException");
        // Exactly 60 000 ms after the first warning a new one is allowed. It reports the one
        // suppressed at 30 s, and the second call at that instant is suppressed.
        now = 60_000L;
        diagnostics.recordAttempt(CHICKEN, RULE, rejected);
        diagnostics.recordAttempt(CHICKEN, RULE, rejected);

        assertEquals(3, lines.size());
        assertTrue(lines.get(0).startsWith("WARN Periodic drop spawn failure: entity=minecraft:chicken"), lines.get(0));
        assertTrue(lines.get(0).endsWith("category=spawn_rejected, detail=no room; equivalent warnings are suppressed for 60 seconds"));
        assertTrue(lines.get(1).contains("entity-state evaluation failure")
            && lines.get(1).contains("category=entity_state_evaluation, detail=IllegalStateException"), lines.get(1));
        assertTrue(lines.get(2).startsWith("WARN Periodic drop spawn failure recurred")
            && lines.get(2).contains("suppressed=1"), lines.get(2));

        // After clear(), the same failure warns again at once.
        diagnostics.clear();
        diagnostics.recordAttempt(CHICKEN, RULE, rejected);
        assertEquals(4, lines.size());
        // With an empty rule set, a failure for RULE writes nothing.
        diagnostics(false, PeriodicDropRuleSet.empty()).recordAttempt(CHICKEN, RULE, rejected);
        assertEquals(4, lines.size());
    }
}
