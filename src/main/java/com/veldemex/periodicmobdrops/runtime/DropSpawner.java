package com.veldemex.periodicmobdrops.runtime;

import com.veldemex.periodicmobdrops.rule.PeriodicDropRule;

import net.minecraft.entity.EntityLivingBase;

/**
 * Boundary for creating world entities from a compiled rule.
 */
public interface DropSpawner {
    /**
     * Implementations report recoverable problems through the result. DropAttemptExecutor treats a
     * null return as a failure.
     */
    DropSpawnResult spawn(EntityLivingBase creature, PeriodicDropRule rule);
}
