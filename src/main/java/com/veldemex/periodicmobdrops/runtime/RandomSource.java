package com.veldemex.periodicmobdrops.runtime;

/**
 * The sole randomness boundary for periodic drop chance execution.
 */
public interface RandomSource {
    /**
     * ChanceEvaluator expects values in [0, 1).
     */
    double nextDouble();
}
