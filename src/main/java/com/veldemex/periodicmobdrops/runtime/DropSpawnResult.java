/*
 * Reports whether the spawner created the drop entity, with a required category and detail when it
 * did not. Successful results share one instance, and failures are built only through failed(),
 * which rejects nulls.
 */
package com.veldemex.periodicmobdrops.runtime;

import java.util.Objects;

/**
 * Result of attempting to spawn a chance-successful drop.
 */
public final class DropSpawnResult {
    private static final DropSpawnResult SPAWNED = new DropSpawnResult(true, null, null);

    private final boolean spawned;
    private final DropFailureCategory failureCategory;
    private final String failureDetail;

    /**
     * Only the two factories call this, which keeps spawned=true paired with null failure fields.
     */
    private DropSpawnResult(boolean spawned, DropFailureCategory failureCategory, String failureDetail) {
        this.spawned = spawned;
        this.failureCategory = failureCategory;
        this.failureDetail = failureDetail;
    }

    public static DropSpawnResult spawned() {
        return SPAWNED;
    }

    public static DropSpawnResult failed(DropFailureCategory failureCategory, String failureDetail) {
        return new DropSpawnResult(
            false,
            Objects.requireNonNull(failureCategory, "failureCategory"),
            Objects.requireNonNull(failureDetail, "failureDetail"));
    }

    public boolean isSpawned() {
        return spawned;
    }

    /**
     * Returns null for a successful spawn.
     */
    public DropFailureCategory getFailureCategory() {
        return failureCategory;
    }

    public String getFailureDetail() {
        return failureDetail;
    }
}
