/*
 * Checks how RuleConfigLoader reads and writes its config file. A missing file is created with
 * defaults, and an unchanged file is left untouched. Rules and the diagnostic flag are read back,
 * and a rules comment that differs from RULES_COMMENT is replaced while the rule text is kept as
 * written.
 */
package com.veldemex.periodicmobdrops.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.apache.logging.log4j.LogManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

final class RuleConfigLoaderTest {
    @TempDir
    Path directory;

    @Test
    void firstLoadWritesTheFileAndAnUnchangedFileIsNotRewritten() throws IOException {
        // Neither the file nor its config folder exists yet, so the first load has to create both.
        final File file = directory.resolve("config").resolve("periodicmobdrops.cfg").toFile();
        new RuleConfigLoader().load(file);
        final String written = read(file);
        // Comment lines are written indented by four spaces after "# ". Here the second line of
        // RULES_COMMENT is checked.
        assertTrue(written.contains("    # " + RuleConfigLoader.RULES_COMMENT.split("\n")[1] + "\n"));
        assertTrue(written.contains("B:diagnosticMode=false"));

        // The modification time is set to a known value. If it is unchanged after a second load,
        // the file was not rewritten.
        assertTrue(file.setLastModified(1_000_000L));
        final RuleConfigLoader loader = new RuleConfigLoader();
        loader.load(file);
        assertEquals(1_000_000L, file.lastModified());
        assertFalse(loader.isDiagnosticMode());
    }

    @Test
    void rulesAndDiagnosticModeAreReadBackAndAStaleCommentIsRefreshed() throws IOException {
        final File file = directory.resolve("periodicmobdrops.cfg").toFile();
        // The file holds an outdated comment and diagnosticMode=true, so a rewrite of the comment
        // is expected.
        Files.write(file.toPath(), Arrays.asList("general {", "    # Old rules help.", "    S:rules <",
            "        minecraft:chicken ; minecraft:feather ; 1 ; 180 ; 75", "     >", "",
            "    B:diagnosticMode=true", "}"));
        final RuleConfigLoader loader = new RuleConfigLoader();
        loader.load(file);
        loader.compile(new ForgeRuleRegistryView(), LogManager.getLogger("test"));

        assertTrue(loader.isDiagnosticMode());
        // The canonical form drops the spaces and adds the default metadata 0.
        assertEquals("minecraft:chicken;minecraft:feather;1;180;75;0",
            loader.getActiveRuleSet().getAllRules().get(0).getCanonicalForm());
        final String rewritten = read(file);
        assertFalse(rewritten.contains("Old rules help"));
        assertTrue(rewritten.contains(RuleConfigLoader.RULES_COMMENT.split("\n")[0]));
        // The rule line keeps its original spacing after the rewrite.
        assertTrue(rewritten.contains("minecraft:chicken ; minecraft:feather ; 1 ; 180 ; 75"));
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
