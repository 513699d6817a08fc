/*
 * Reads the rule list and the diagnostic flag from a Forge configuration file, keeps the raw rule
 * strings, and later compiles them into the active rule set. Load must run before compile, since
 * compile works on the strings that load stored; until compile runs, the active set is the empty
 * set. The rules property's comment is reset to the current help text on every load, and the file
 * is saved only when that comment differed or the configuration reports a change.
 */
package com.veldemex.periodicmobdrops.config;

import com.veldemex.periodicmobdrops.rule.PeriodicDropRuleSet;

import java.io.File;
import java.util.Arrays;

import net.minecraftforge.common.config.Configuration;
import net.minecraftforge.common.config.Property;

import org.apache.logging.log4j.Logger;

/** Owns the Forge configuration property lifecycle for periodic-drop rules. */
public final class RuleConfigLoader {
    private static final String RULES_KEY = "rules";
    private static final String DIAGNOSTIC_MODE_KEY = "diagnosticMode";
    /**
     * Help text written onto the rules property; load compares it with the stored comment to
     * decide whether the file needs saving.
     */
    static final String RULES_COMMENT =
            "Periodic drop rules. Restart Minecraft or the dedicated server after editing.\n"
                    + "Format: entity_id ; item_id ; stack_size ; interval_seconds ; chance_percent ; metadata\n"
                    + "Conditional format: entity_id ; item_id ; stack_size ; interval_seconds ; chance_percent ; metadata ; entity_nbt_condition\n"
                    + "Metadata is optional and defaults to 0, but is required before a condition. IDs must use namespace:path.\n"
                    + "Condition: non-empty SNBT compound with primitive or nested compound values; lists and arrays are not supported.\n"
                    + "stack_size: 1 through the item's limit; interval_seconds: 1 through 2147483647;\n"
                    + "chance_percent: 0 through 100; metadata: 0 through 32767.\n"
                    + "Examples (not active):\n"
                    + "Without metadata (defaults to 0):\n"
                    + "minecraft:chicken ; minecraft:feather ; 1 ; 180 ; 75\n"
                    + "With metadata (14 = red wool):\n"
                    + "minecraft:sheep ; minecraft:wool ; 1 ; 180 ; 75 ; 14\n"
                    + "With condition (NBT names and types must match):\n"
                    + "defiledlands:book_wyrm ; defiledlands:book_wyrm_scale_golden ; 1 ; 300 ; 100 ; 0 ; {Golden:true}";
    private static final String DIAGNOSTIC_COMMENT =
            "Log each due periodic-drop attempt for troubleshooting. This can be noisy in large farms.";

    private final RuleCompiler compiler;
    private final RuleLoadReporter reporter;
    /**
     * Empty until load runs, so compiling before load gives an empty rule set with no problems.
     */
    private String[] rawRules = new String[0];
    private boolean diagnosticMode;
    /**
     * Volatile, so a thread calling getActiveRuleSet sees the set most recently published by
     * compile; it starts empty, so callers never get null.
     */
    private volatile PeriodicDropRuleSet activeRuleSet = PeriodicDropRuleSet.empty();

    public RuleConfigLoader() {
        this(new RuleCompiler(), new RuleLoadReporter());
    }

    RuleConfigLoader(RuleCompiler compiler) {
        this(compiler, new RuleLoadReporter());
    }

    RuleConfigLoader(RuleCompiler compiler, RuleLoadReporter reporter) {
        this.compiler = compiler;
        this.reporter = reporter;
    }

    /**
     * Loads all mod-owned properties. Does not compile rules.
     */
    public void load(File configurationFile) {
        final Configuration configuration = new Configuration(configurationFile);
        configuration.load();
        // The empty-array default means a new file starts with no rules.
        final Property rulesProperty = configuration.get("general", RULES_KEY, new String[0]);
        // Must be evaluated before configureRulesProperty replaces the comment; afterwards the
        // comparison would always find the two equal.
        final boolean rulesCommentChanged = requiresRulesCommentUpdate(rulesProperty);
        rawRules = configureRulesProperty(rulesProperty);
        // Defaults to false and puts its own comment on the property.
        diagnosticMode = configuration.getBoolean(
                DIAGNOSTIC_MODE_KEY,
                "general",
                false,
                DIAGNOSTIC_COMMENT
        );
        // Saves when the comment was stale or Configuration reports a change; otherwise the file
        // is left untouched.
        if (rulesCommentChanged || configuration.hasChanged()) {
            configuration.save();
        }
    }

    /** Compiles a copy of the loaded rules, activates the result and reports it. */
    public RuleCompilationResult compile(RuleRegistryView registries, Logger logger) {
        // The compiler gets a copy, so nothing it does to the array can change rawRules; the
        // result is activated before reporting, so the new set is in place even if reporting
        // throws.
        final RuleCompilationResult result = compiler.compile(Arrays.copyOf(rawRules, rawRules.length), registries);
        activeRuleSet = result.getRuleSet();
        reporter.report(result, logger);
        return result;
    }

    public PeriodicDropRuleSet getActiveRuleSet() {
        return activeRuleSet;
    }

    public boolean isDiagnosticMode() {
        return diagnosticMode;
    }

    static String[] configureRulesProperty(Property property) {
        // Sets the language key and the current comment, then returns the stored list, which is
        // the raw rule text.
        property.setLanguageKey(RULES_KEY);
        property.setComment(RULES_COMMENT);
        return property.getStringList();
    }

    static boolean requiresRulesCommentUpdate(Property property) {
        // True when the stored comment is missing or differs from RULES_COMMENT, for example a
        // file written with differently worded help text.
        return !RULES_COMMENT.equals(property.getComment());
    }
}
