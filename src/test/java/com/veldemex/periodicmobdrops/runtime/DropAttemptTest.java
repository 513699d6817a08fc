/*
 * Checks the chance roll, the attempt executor and the world spawner. It covers when the random
 * source is drawn, how a failed roll or missing spawn result becomes an outcome, and which failure
 * category each spawn problem gets. The feather rule is compiled by the real RuleCompiler, so it
 * carries the registered feather item.
 */
package com.veldemex.periodicmobdrops.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veldemex.periodicmobdrops.config.ForgeRuleRegistryView;
import com.veldemex.periodicmobdrops.config.RuleCompiler;
import com.veldemex.periodicmobdrops.rule.ParsedRule;
import com.veldemex.periodicmobdrops.rule.PeriodicDropRule;

import java.math.BigDecimal;

import net.minecraft.entity.Entity;
import net.minecraft.entity.passive.EntityChicken;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

import org.junit.jupiter.api.Test;

final class DropAttemptTest {
    /**
     * The rule has a 50% chance and an interval of 1 second.
     */
    private static final PeriodicDropRule FEATHER = new RuleCompiler().compile(new String[] {
        "minecraft:chicken ; minecraft:feather ; 1 ; 1 ; 50"}, new ForgeRuleRegistryView()).getRuleSet().getAllRules().get(0);

    @Test
    void chanceRollsOnlyBetweenTheBoundsAndSucceedsBelowTheChance() {
        // Single-element arrays act as mutable counters the lambdas can change.
        final int[] draws = {0};
        final double[] roll = {0.125};
        final ChanceEvaluator evaluator = new ChanceEvaluator(() -> {
            draws[0]++;
            return roll[0];
        });
        // Chances of 0 and 100 are decided without a draw, so the counter stays at 0.
        assertFalse(evaluator.succeeds(BigDecimal.ZERO));
        assertTrue(evaluator.succeeds(new BigDecimal("100")));
        assertEquals(0, draws[0]);
        // A chance of 12.5% means a threshold of 0.125. A roll of exactly 0.125 fails and 0.1249
        // succeeds, so success needs a roll strictly below chance / 100.
        assertFalse(evaluator.succeeds(new BigDecimal("12.5")));
        roll[0] = 0.1249;
        assertTrue(evaluator.succeeds(new BigDecimal("12.5")));
        assertEquals(2, draws[0]);
    }

    @Test
    void aFailedRollNeverSpawnsAndAMissingSpawnResultIsAFailure() {
        final int[] spawns = {0};
        final DropSpawner spawner = (creature, rule) -> {
            spawns[0]++;
            return null;
        };
        // A roll of 0.9 against 50% fails before the spawner is called, which is why a null
        // creature never matters here.
        assertEquals(DropAttemptOutcome.CHANCE_FAILED,
            new DropAttemptExecutor(new ChanceEvaluator(() -> 0.9), spawner).attempt(null, FEATHER).getOutcome());
        assertEquals(0, spawns[0]);
        // A roll of 0.1 passes, and the spawner then returns null, which is reported as
        // SPAWNER_RESULT_MISSING.
        assertEquals(DropFailureCategory.SPAWNER_RESULT_MISSING,
            new DropAttemptExecutor(new ChanceEvaluator(() -> 0.1), spawner).attempt(null, FEATHER).getFailureCategory());
    }

    @Test
    void spawnFailuresFallIntoTheirCategories() {
        final WorldDropSpawner spawner = new WorldDropSpawner();
        final World world = new World();
        final EntityChicken chicken = new EntityChicken(world);
        assertEquals(DropFailureCategory.MISSING_CREATURE, spawner.spawn(null, FEATHER).getFailureCategory());
        // A chicken built with a null world gives MISSING_WORLD.
        assertEquals(DropFailureCategory.MISSING_WORLD, spawner.spawn(new EntityChicken(null), FEATHER).getFailureCategory());

        // A rule that pairs item_id minecraft:feather with an item registered as minecraft:quill
        // is reported as ITEM_UNAVAILABLE.
        final Item renamed = new Item().setRegistryName("minecraft:quill");
        assertEquals(DropFailureCategory.ITEM_UNAVAILABLE,
            spawner.spawn(chicken, rule(renamed, "minecraft:feather")).getFailureCategory());
        assertEquals(DropFailureCategory.EMPTY_STACK,
            spawner.spawn(chicken, rule(new Item().setRegistryName("minecraft:air"), "minecraft:air")).getFailureCategory());

        // This world's func_72838_d returns false, which is reported as SPAWN_REJECTED.
        final DropSpawnResult rejected = spawner.spawn(new EntityChicken(new World() {
            @Override
            public boolean func_72838_d(Entity entity) {
                return false;
            }
        }), FEATHER);
        assertEquals(DropFailureCategory.SPAWN_REJECTED, rejected.getFailureCategory());
        final DropSpawnResult thrown = spawner.spawn(new EntityChicken(new World() {
            @Override
            public boolean func_72838_d(Entity entity) {
                throw new IllegalStateException("chunk\nunloaded");
            }
        }), FEATHER);
        assertEquals(DropFailureCategory.SPAWN_EXCEPTION, thrown.getFailureCategory());
        // The detail is the exception's simple class name and its message, with the line break
        // turned into a space.
        assertEquals("IllegalStateException: chunk unloaded", thrown.getFailureDetail());
        // None of these failures left an entity in the plain world.
        assertTrue(world.getEntities().isEmpty());
    }

    /**
     * The helper builds a chicken rule with stack 1, interval 1, chance 1 and metadata 0 around
     * any given item.
     */
    private static PeriodicDropRule rule(Item item, String itemId) {
        return new PeriodicDropRule(new ParsedRule("minecraft:chicken", itemId, 1, 1, BigDecimal.ONE, 0),
            new ResourceLocation("minecraft", "chicken"), new ResourceLocation(itemId), item);
    }
}
