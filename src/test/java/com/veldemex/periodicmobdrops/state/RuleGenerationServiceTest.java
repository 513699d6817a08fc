/*
 * Tests the ledger that numbers rule generations across simulated restarts. Each round builds a
 * new WorldServer on the same temporary directory, reconciles a rule set through the one shared
 * service and saves. A rule removed in a round loses its generation, and a returning rule gets a
 * higher one. A ledger with an unknown schema version is kept exactly as written.
 */
package com.veldemex.periodicmobdrops.state;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veldemex.periodicmobdrops.config.ForgeRuleRegistryView;
import com.veldemex.periodicmobdrops.config.RuleCompiler;
import com.veldemex.periodicmobdrops.rule.PeriodicDropRuleSet;
import com.veldemex.periodicmobdrops.rule.RuleKey;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.WorldServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

final class RuleGenerationServiceTest {
    private static final String FEATHER = "minecraft:chicken ; minecraft:feather ; 1 ; 1 ; 100";
    private static final String EGG = "minecraft:chicken ; minecraft:egg ; 1 ; 1 ; 100";

    @TempDir
    Path worldDirectory;
    private final List<String> warnings = new ArrayList<>();
    private final RuleGenerationService service = new RuleGenerationService(new SavedStateDiagnostics(warnings::add));

    @Test
    void removedRulesGoInactiveAndReturningOnesGetANewGenerationAcrossSaves() {
        final PeriodicDropRuleSet both = rules(FEATHER, EGG);
        // Keys are taken by index, which relies on getAllRules keeping the order in which the
        // entries were given.
        final RuleKey feather = both.getAllRules().get(0).getRuleKey();
        final RuleKey egg = both.getAllRules().get(1).getRuleKey();

        startAndSave(both);
        assertEquals(Long.valueOf(1L), service.getGeneration(egg));
        startAndSave(rules(FEATHER));
        assertNull(service.getGeneration(egg));
        startAndSave(both);
        assertEquals(Long.valueOf(1L), service.getGeneration(feather));
        // Round one gives egg generation 1, and round two drops egg so it has none. Round three
        // brings it back as 2, while feather, present in every round, stays at 1.
        assertEquals(Long.valueOf(2L), service.getGeneration(egg));
        assertEquals(Collections.emptyList(), warnings);
    }

    @Test
    void anUnsupportedLedgerIsLeftUntouchedWithAWarning() throws IOException {
        // The ledger file sits under the world's data folder, named after
        // RuleGenerationData.DATA_NAME with an .snbt suffix.
        final Path ledger = worldDirectory.resolve("data").resolve(RuleGenerationData.DATA_NAME + ".snbt");
        Files.createDirectories(ledger.getParent());
        Files.write(ledger, "{schemaVersion:2,entries:[]}".getBytes("UTF-8"));
        final PeriodicDropRuleSet rules = rules(FEATHER);

        startAndSave(rules);

        assertNull(service.getGeneration(rules.getAllRules().get(0).getRuleKey()));
        // The file still holds its original text after saving, so the unsupported ledger was
        // neither rewritten nor replaced.
        assertEquals("{schemaVersion:2,entries:[]}", new String(Files.readAllBytes(ledger), "UTF-8"));
        assertEquals(1, warnings.size());
        assertTrue(warnings.get(0).contains("rule-generation ledger with unsupported schema version 2"));
    }

    private void startAndSave(PeriodicDropRuleSet rules) {
        final WorldServer world = new WorldServer(worldDirectory.toFile());
        service.loadAndReconcile(world, rules);
        world.save();
    }

    private static PeriodicDropRuleSet rules(String... entries) {
        return new RuleCompiler().compile(entries, new ForgeRuleRegistryView()).getRuleSet();
    }
}
