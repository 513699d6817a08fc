/*
 * Runs one due rule by first rolling its chance and only then asking the spawner to create the
 * drop, folding both steps into a single DropAttemptResult. A failed roll returns without touching
 * the spawner.
 */
package com.veldemex.periodicmobdrops.runtime;

import com.veldemex.periodicmobdrops.rule.PeriodicDropRule;

import java.util.Objects;

import net.minecraft.entity.EntityLivingBase;

/**
 * Coordinates the random-chance check and world-entity spawn for a due rule execution.
 */
public final class DropAttemptExecutor {
    private final ChanceEvaluator chanceEvaluator;
    private final DropSpawner dropSpawner;

    public DropAttemptExecutor(ChanceEvaluator chanceEvaluator, DropSpawner dropSpawner) {
        this.chanceEvaluator = Objects.requireNonNull(chanceEvaluator, "chanceEvaluator");
        this.dropSpawner = Objects.requireNonNull(dropSpawner, "dropSpawner");
    }

    public DropAttemptResult attempt(EntityLivingBase creature, PeriodicDropRule rule) {
        if (!chanceEvaluator.succeeds(rule.getChancePercent())) {
            return DropAttemptResult.chanceFailed();
        }

        // A null result from the spawner becomes SPAWNER_RESULT_MISSING, so callers never see
        // null.
        DropSpawnResult spawnResult = dropSpawner.spawn(creature, rule);
        if (spawnResult == null) {
            return DropAttemptResult.spawnFailed(
                DropFailureCategory.SPAWNER_RESULT_MISSING,
                "drop spawner returned no result");
        }

        // A spawn failure's category and detail are copied unchanged into the attempt result.
        return spawnResult.isSpawned()
            ? DropAttemptResult.spawned()
            : DropAttemptResult.spawnFailed(spawnResult.getFailureCategory(), spawnResult.getFailureDetail());
    }
}
