/*
 * Tests per-rule progress counting: when advanceAndResetIfDue reports a due step and restarts, and
 * how a new generation or interval drops old counts. It also tests how loading saved NBT sets
 * aside bad entries or a bad root with warnings.
 */
package com.veldemex.periodicmobdrops.state;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veldemex.periodicmobdrops.rule.RuleKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.nbt.JsonToNBT;
import net.minecraft.nbt.NBTException;
import net.minecraft.nbt.NBTTagString;

import org.junit.jupiter.api.Test;

final class CreatureDropProgressTest {
    private static final RuleKey KEY = RuleKey.fromCanonicalForm("a:b;c:d;1;1;100;0");

    private final List<String> warnings = new ArrayList<>();
    private final CreatureDropProgress progress = new CreatureDropProgress(new SavedStateDiagnostics(warnings::add));

    @Test
    void everyIntervalthStepIsDueAndAnotherGenerationOrAShorterIntervalStartsAfresh() {
        final List<Boolean> due = new ArrayList<>();
        for (int step = 0; step < 6; step++) {
            due.add(progress.advanceAndResetIfDue(KEY, 1L, 3L));
        }
        // With interval 3, advances one and two return false and the third returns true and
        // resets, so steps four to six repeat the pattern.
        assertEquals(Arrays.asList(false, false, true, false, false, true), due);

        progress.advanceAndResetIfDue(KEY, 1L, 3L);
        progress.advanceAndResetIfDue(KEY, 1L, 3L);
        // Two more advances leave progress 2 under generation 1, yet a read with generation 2
        // gives 0, so counts from another generation are not reused.
        assertEquals(0L, progress.getProgress(KEY, 2L));
        assertEquals(false, progress.advanceAndResetIfDue(KEY, 2L, 3L));
        assertEquals(1L, progress.getProgress(KEY, 2L));

        progress.advanceAndResetIfDue(KEY, 2L, 3L);
        // Progress stood at 2 under interval 3, and continuing would give 3, past the new interval
        // 2. The result is not due and progress is 1, so counting restarted from zero.
        assertEquals(false, progress.advanceAndResetIfDue(KEY, 2L, 2L));
        assertEquals(1L, progress.getProgress(KEY, 2L));
    }

    @Test
    void malformedSavedProgressIsIgnoredWithOneWarningAndValidEntriesStay() throws NBTException {
        final RuleKey other = RuleKey.fromCanonicalForm("other");
        // Only the first entry is well formed. The second has generation 0, the third a key that
        // does not parse, and the fourth an int progress instead of a long.
        progress.deserializeNBT(JsonToNBT.func_180713_a("{schemaVersion:1,entries:["
            + "{ruleKey:\"" + KEY + "\",generation:1L,progress:2L},"
            + "{ruleKey:\"" + other + "\",generation:0L,progress:2L},"
            + "{ruleKey:\"NOT-A-KEY\",generation:1L,progress:2L},"
            + "{ruleKey:\"" + other + "\",generation:1L,progress:2}]}"));
        assertEquals(2L, progress.getProgress(KEY, 1L));
        assertEquals(0L, progress.getProgress(other, 1L));
        // The three rejected entries share a single warning.
        assertEquals(1, warnings.size());
        assertTrue(warnings.get(0).startsWith("Ignored 3 malformed periodic drop creature progress entries"));

        progress.deserializeNBTBase(new NBTTagString("junk"));
        progress.deserializeNBT(JsonToNBT.func_180713_a("{schemaVersion:2,entries:[]}"));
        // After the string root and the version 2 compound, KEY's earlier progress no longer
        // reads.
        assertEquals(0L, progress.getProgress(KEY, 1L));
        assertEquals(3, warnings.size());
        assertTrue(warnings.get(1).contains("non-compound root tag NBTTagString"), warnings.get(1));
        assertTrue(warnings.get(2).contains("unsupported schema version 2"), warnings.get(2));
    }
}
