/*
 * Checks how RuleCompiler and RuleLoadReporter handle a list of config entries, using Forge
 * registry lookups or a hand-made registry view. Entries are numbered from 1. Each rejected entry
 * is logged as an ERROR with its number, raw text and reason, each duplicate as a WARN, and one
 * INFO summary ends the log. The second test shows that a non-canonical entity id and an exception
 * thrown by a registry lookup both become rejection reasons.
 */
package com.veldemex.periodicmobdrops.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.passive.EntityChicken;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;

import org.junit.jupiter.api.Test;

final class RuleCompilerTest {
    private final List<String> lines = new ArrayList<>();
    /**
     * Each message is stored with its level prefix, so the whole log can be compared as one
     * ordered list.
     */
    private final RuleLoadReporter.LogSink sink = new RuleLoadReporter.LogSink() {
        @Override
        public void info(String message) {
            lines.add("INFO " + message);
        }

        @Override
        public void warn(String message) {
            lines.add("WARN " + message);
        }

        @Override
        public void error(String message) {
            lines.add("ERROR " + message);
        }
    };

    @Test
    void rejectedAndDuplicateEntriesAreReportedWithNumberAndReason() {
        // Entry 1 is valid. Entry 4 has the same fields once spaces are removed, 75.00 becomes 75,
        // and the explicit metadata 0 is counted, so it is a duplicate. Each other entry fails one
        // check.
        final String[] entries = {
            "minecraft:chicken ; minecraft:feather ; 1 ; 180 ; 75",
            "minecraft:chicken ; minecraft:diamond ; 1 ; 180 ; 75",
            "minecraft:armor_stand ; minecraft:feather ; 1 ; 180 ; 75",
            "minecraft:chicken;minecraft:feather;1;180;75.00;0",
            "minecraft:cow ; minecraft:feather ; 1 ; 180 ; 75",
            "minecraft:chicken ; minecraft:egg ; 17 ; 180 ; 75",
            "minecraft:chicken ; minecraft:air ; 1 ; 180 ; 75",
            "minecraft:chicken ; minecraft:feather ; 1 ; 0 ; 75",
        };
        new RuleLoadReporter().report(new RuleCompiler().compile(entries, new ForgeRuleRegistryView()), sink);

        // Problems appear in entry order and the summary comes last. The accepted entry logs
        // nothing of its own. The counts 1 + 6 + 1 add up to all 8 entries.
        assertEquals(Arrays.asList(
            "ERROR Rejected periodic drop rule #2 [" + entries[1] + "]: unknown item_id minecraft:diamond",
            "ERROR Rejected periodic drop rule #3 [" + entries[2] + "]: entity_id minecraft:armor_stand is not an eligible creature",
            "WARN Ignored duplicate periodic drop rule #4 [" + entries[3] + "]: duplicates an earlier normalized rule",
            "ERROR Rejected periodic drop rule #5 [" + entries[4] + "]: unknown entity_id minecraft:cow",
            "ERROR Rejected periodic drop rule #6 [" + entries[5] + "]: stack_size 17 exceeds this item's limit of 16",
            "ERROR Rejected periodic drop rule #7 [" + entries[6] + "]: item_id minecraft:air with metadata 0 produces an empty stack",
            "ERROR Rejected periodic drop rule #8 [" + entries[7] + "]: interval_seconds must be from 1 through 2147483647",
            "INFO Periodic drop rules loaded: 1 accepted, 6 rejected, 1 duplicate."), lines);
    }

    @Test
    void nonCanonicalIdsAndFailingLookupsAreRejectedWithTheirCause() {
        // This view maps every entity id to the chicken class and to the canonical id
        // minecraft:chicken. Its item lookup always throws.
        final RuleRegistryView registries = new RuleRegistryView() {
            @Override
            public Class<? extends Entity> findEntityClass(ResourceLocation entityId) {
                return EntityChicken.class;
            }

            @Override
            public ResourceLocation findCanonicalEntityId(ResourceLocation entityId) {
                return new ResourceLocation("minecraft", "chicken");
            }

            @Override
            public Item findItem(ResourceLocation itemId) {
                throw new IllegalStateException("registry frozen");
            }

            @Override
            public ResourceLocation findCanonicalItemId(ResourceLocation itemId) {
                return itemId;
            }

            @Override
            public boolean isEmptyStack(Item item, int metadata) {
                return false;
            }

            @Override
            public int getStackLimit(Item item, int metadata) {
                return 64;
            }
        };
        // "minecraft:hen" resolves but differs from its canonical id, so it is rejected with the
        // id to use. The second entry passes the entity checks and then fails when the item lookup
        // throws.
        final RuleCompilationResult result = new RuleCompiler().compile(new String[] {
            "minecraft:hen ; minecraft:feather ; 1 ; 180 ; 75",
            "minecraft:chicken ; minecraft:feather ; 1 ; 180 ; 75"}, registries);

        assertEquals(2, result.getRejectedCount());
        assertEquals("entity_id minecraft:hen is not canonical; use minecraft:chicken",
            result.getProblems().get(0).getReason());
        // The reason quotes the exception's simple class name and its message in parentheses.
        assertEquals("item registry lookup failed (IllegalStateException: registry frozen)",
            result.getProblems().get(1).getReason());
    }
}
