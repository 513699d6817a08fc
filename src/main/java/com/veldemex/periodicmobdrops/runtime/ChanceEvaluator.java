package com.veldemex.periodicmobdrops.runtime;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * Evaluates rule chances using a percentage value in the inclusive [0, 100] range. Rules with zero chance never
 * drop, and rules at or above one hundred always drop without consuming randomness.
 */
public final class ChanceEvaluator {
    private static final BigDecimal ONE_HUNDRED = new BigDecimal("100");

    private final RandomSource randomSource;

    public ChanceEvaluator(RandomSource randomSource) {
        this.randomSource = Objects.requireNonNull(randomSource, "randomSource");
    }

    public boolean succeeds(BigDecimal chancePercent) {
        Objects.requireNonNull(chancePercent, "chancePercent");
        // Zero or negative chances never succeed and never draw a random value.
        if (chancePercent.signum() <= 0) {
            return false;
        }
        // Chances of 100 or more always succeed without drawing, so the random sequence is only
        // consumed for real gambles.
        if (chancePercent.compareTo(ONE_HUNDRED) >= 0) {
            return true;
        }

        // The roll is in [0, 100) when nextDouble returns [0, 1). A chance of 12.5 succeeds for
        // rolls 0 through just under 12.5, so strict less-than keeps the odds exact.
        BigDecimal rollPercent = BigDecimal.valueOf(randomSource.nextDouble()).multiply(ONE_HUNDRED);
        return rollPercent.compareTo(chancePercent) < 0;
    }
}
