package com.veldemex.periodicmobdrops.runtime;

import java.util.Random;

/**
 * Production randomness backed by java.util.Random; nextDouble is in [0, 1).
 */
public final class JavaRandomSource implements RandomSource {
    /**
     * One unseeded generator per instance, so rolls differ between runs.
     */
    private final Random random = new Random();

    @Override
    public double nextDouble() {
        return random.nextDouble();
    }
}
