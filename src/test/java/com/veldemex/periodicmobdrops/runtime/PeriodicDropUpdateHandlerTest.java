/*
 * Checks how the update handler copes when building a creature snapshot throws: the failure should
 * be logged and the other due rules should still run. Three sheep rules are compiled: two wool
 * rules carry an NBT compound and one feather rule has none. The handler gets a snapshot function
 * that counts its calls and always throws.
 */
package com.veldemex.periodicmobdrops.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veldemex.periodicmobdrops.config.ForgeRuleRegistryView;
import com.veldemex.periodicmobdrops.config.RuleCompiler;
import com.veldemex.periodicmobdrops.rule.PeriodicDropRuleSet;
import com.veldemex.periodicmobdrops.state.RuleGenerationService;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.passive.EntitySheep;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

import org.junit.jupiter.api.Test;

final class PeriodicDropUpdateHandlerTest {
    @Test
    void aFailingSnapshotIsReportedOnceTakenAndTheOtherDueRulesStillRun() {
        final PeriodicDropRuleSet rules = new RuleCompiler().compile(new String[] {
            "minecraft:sheep ; minecraft:wool ; 1 ; 1 ; 100 ; 14 ; {Color:14b}",
            "minecraft:sheep ; minecraft:wool ; 1 ; 1 ; 100 ; 1 ; {Color:1b}",
            "minecraft:sheep ; minecraft:feather ; 1 ; 1 ; 100"}, new ForgeRuleRegistryView()).getRuleSet();
        final RecordingLogSink sink = new RecordingLogSink();
        final DropDiagnostics diagnostics = new DropDiagnostics(sink, false, rules, () -> 0L);
        // A one-element array lets the lambda count its calls, since a captured local int could
        // not be changed from inside it.
        final int[] snapshots = {0};
        // The chance source always returns 0.5, so the outcome is the same on every run.
        final PeriodicDropUpdateHandler handler = new PeriodicDropUpdateHandler(rules, new RuleGenerationService(),
            new DropAttemptExecutor(new ChanceEvaluator(() -> 0.5), new WorldDropSpawner()), diagnostics,
            creature -> {
                snapshots[0]++;
                throw new IllegalStateException("unreadable");
            });
        final World world = new World();

        handler.executeDueRules(new ResourceLocation("minecraft", "sheep"), new EntitySheep(world), rules.getAllRules());

        // There is one snapshot attempt for the whole call, even though two rules carry a
        // compound.
        assertEquals(1, snapshots[0]);
        assertEquals(2, sink.lines.size());
        assertTrue(sink.lines.get(0).contains("detail=IllegalStateException;"), sink.lines.get(0));
        // Only the feather drop reached the world, and both wool rules were skipped after the
        // failure.
        assertEquals(1, world.getEntities().size());
        assertEquals("minecraft:feather",
            ((EntityItem) world.getEntities().get(0)).getItem().getItem().getRegistryName().toString());
    }
}
