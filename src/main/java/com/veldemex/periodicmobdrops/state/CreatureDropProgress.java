/*
 * Keeps one counter per drop rule for a single creature, stamped with the rule generation it was
 * counted under, and decides on each call whether the rule's interval has been reached.
 * advanceAndResetIfDue counts calls and signals on every intervalTicks-th one; a generation
 * mismatch throws the old count away and restarts from zero. serializeNBT and deserializeNBT store
 * the map as a versioned compound holding an "entries" list. Problems found while reading are
 * reported through the diagnostics instead of being thrown. deserializeNBTBase checks the root tag
 * type before handing off to deserializeNBT.
 */
package com.veldemex.periodicmobdrops.state;

import com.veldemex.periodicmobdrops.rule.RuleKey;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

public final class CreatureDropProgress {
    private static final int SCHEMA_VERSION = 1;
    /**
     * Standard NBT tag type ids, passed to func_150297_b so a key only counts as present when its
     * stored type matches.
     */
    private static final int TAG_INT = 3;
    private static final int TAG_LONG = 4;
    private static final int TAG_STRING = 8;
    private static final int TAG_LIST = 9;
    private static final int TAG_COMPOUND = 10;

    /**
     * A rule holds one entry at a time, so progress from an older generation is replaced rather
     * than kept beside the new one.
     */
    private final Map<RuleKey, ProgressEntry> progressByRule = new HashMap<>();
    private final SavedStateDiagnostics diagnostics;

    public CreatureDropProgress() {
        this(SavedStateDiagnostics.silent());
    }

    /**
     * Package-private so code in this package can pass real diagnostics; a null argument is
     * rejected.
     */
    CreatureDropProgress(SavedStateDiagnostics diagnostics) {
        this.diagnostics = Objects.requireNonNull(diagnostics, "diagnostics");
    }

    /**
     * Returns true on every intervalTicks-th call for the same rule and generation. With
     * intervalTicks 3 on a fresh entry: the first call moves progress 0 to 1 and returns false,
     * the second moves 1 to 2 and returns false, and the third sees 2 >= 2, resets to 0 and
     * returns true.
     */
    public boolean advanceAndResetIfDue(final RuleKey ruleKey,
                                        final long generation,
                                        final long intervalTicks) {
        Objects.requireNonNull(ruleKey, "ruleKey");
        if (intervalTicks <= 0L) {
            throw new IllegalArgumentException("intervalTicks must be positive");
        }

        ProgressEntry entry = this.progressByRule.get(ruleKey);
        // Any generation that differs from the stored one starts over at zero, whether it is newer
        // or older.
        if (entry == null || entry.generation != generation) {
            entry = new ProgressEntry(generation, 0L);
            this.progressByRule.put(ruleKey, entry);
        }

        // A stored count at or past the interval, for example one loaded from NBT or left over
        // after the interval shrank, is clamped first. With progress 7 and interval 5, progress
        // drops to 0 and ends the call at 1, so nothing fires on that call.
        if (entry.progress >= intervalTicks) {
            entry.progress = 0L;
        }

        // With intervalTicks 1 this branch always fires, so every call returns true.
        if (entry.progress >= intervalTicks - 1L) {
            entry.progress = 0L;
            return true;
        }

        entry.progress++;
        return false;
    }

    /**
     * Unknown rules, stale generations and negative counts all read as 0, the same value as a
     * counter that has just reset.
     */
    public long getProgress(final RuleKey ruleKey, final long generation) {
        final ProgressEntry entry = this.progressByRule.get(ruleKey);
        if (entry == null || entry.generation != generation || entry.progress < 0L) {
            return 0L;
        }
        return entry.progress;
    }

    /**
     * Entries are written in HashMap order, which is unspecified; the skip below matches the
     * bounds deserializeNBT rejects, so a save never holds entries that the load would count as
     * invalid.
     */
    public NBTTagCompound serializeNBT() {
        final NBTTagCompound root = new NBTTagCompound();
        root.func_74768_a("schemaVersion", SCHEMA_VERSION);
        final NBTTagList entries = new NBTTagList();
        for (final Map.Entry<RuleKey, ProgressEntry> mapEntry : this.progressByRule.entrySet()) {
            final ProgressEntry progressEntry = mapEntry.getValue();
            if (progressEntry.progress < 0L || progressEntry.generation <= 0L) continue;
            final NBTTagCompound entry = new NBTTagCompound();
            entry.func_74778_a("ruleKey", mapEntry.getKey().getValue());
            entry.func_74772_a("generation", progressEntry.generation);
            entry.func_74772_a("progress", progressEntry.progress);
            entries.func_74742_a(entry);
        }
        root.func_74782_a("entries", entries);
        return root;
    }

    /**
     * The map is cleared first, so every early return below leaves it empty. A null root reads as
     * schema 0, which returns before root is dereferenced.
     */
    public void deserializeNBT(final NBTTagCompound root) {
        this.progressByRule.clear();
        final int schemaVersion = (root != null && root.func_150297_b("schemaVersion", TAG_INT))
            ? root.func_74762_e("schemaVersion") : 0;
        if (schemaVersion != SCHEMA_VERSION) {
            this.diagnostics.warnUnknownSchema(
                SavedStateDiagnostics.StateSource.CREATURE_PROGRESS,
                schemaVersion);
            return;
        }

        // A missing or non-list "entries" tag counts as one invalid entry and loads nothing.
        if (!root.func_150297_b("entries", TAG_LIST)) {
            this.diagnostics.warnInvalidEntries(
                SavedStateDiagnostics.StateSource.CREATURE_PROGRESS,
                1);
            return;
        }
        // The casts in the next check are sound because the tag was just confirmed to be a list;
        // element type 0 marks a list that never had elements and is accepted as an empty save.
        final NBTTagList entries = root.func_150295_c("entries", TAG_COMPOUND);
        // A non-empty list of some other element type reads back as empty
        if (entries.func_74745_c() == 0
            && ((NBTTagList) root.func_74781_a("entries")).func_150303_d() != 0
            && ((NBTTagList) root.func_74781_a("entries")).func_150303_d() != TAG_COMPOUND) {
            this.diagnostics.warnInvalidEntries(
                SavedStateDiagnostics.StateSource.CREATURE_PROGRESS,
                1);
            return;
        }
        // Each rejected entry adds one, and the total is reported once at the end; a total of zero
        // logs nothing.
        int invalidEntryCount = 0;
        for (int index = 0; index < entries.func_74745_c(); index++) {
            final NBTTagCompound entry = entries.func_150305_b(index);
            if (!entry.func_150297_b("ruleKey", TAG_STRING)
                || !entry.func_150297_b("generation", TAG_LONG)
                || !entry.func_150297_b("progress", TAG_LONG)) {
                invalidEntryCount++;
                continue;
            }
            final long generation = entry.func_74763_f("generation");
            final long progress = entry.func_74763_f("progress");
            if (generation <= 0L || progress < 0L) {
                invalidEntryCount++;
                continue;
            }

            final RuleKey ruleKey;
            try {
                ruleKey = RuleKey.fromValue(entry.func_74779_i("ruleKey"));
            } catch (IllegalArgumentException exception) {
                invalidEntryCount++;
                continue;
            }

            // For a repeated rule key, an equal generation counts as invalid and the first entry
            // is kept, a higher generation replaces it, and a lower one is dropped without being
            // counted. Entries (k, gen 2, 5) then (k, gen 3, 1) leave gen 3 with progress 1.
            final ProgressEntry existing = this.progressByRule.get(ruleKey);
            if (existing != null) {
                if (existing.generation == generation) {
                    invalidEntryCount++;
                } else if (existing.generation < generation) {
                    this.progressByRule.put(ruleKey,
                        new ProgressEntry(generation, progress));
                }
            } else {
                this.progressByRule.put(ruleKey, new ProgressEntry(generation, progress));
            }
        }
        this.diagnostics.warnInvalidEntries(
            SavedStateDiagnostics.StateSource.CREATURE_PROGRESS,
            invalidEntryCount);
    }

    /**
     * Any non-compound root, null included, clears the map and reports the tag's simple class
     * name, or "null".
     */
    public void deserializeNBTBase(final NBTBase root) {
        if (!(root instanceof NBTTagCompound)) {
            this.progressByRule.clear();
            this.diagnostics.warnMalformedRoot(
                SavedStateDiagnostics.StateSource.CREATURE_PROGRESS,
                root == null ? "null" : root.getClass().getSimpleName());
            return;
        }
        this.deserializeNBT((NBTTagCompound) root);
    }

    /**
     * generation is fixed for the entry's lifetime; progress is changed in place by
     * advanceAndResetIfDue.
     */
    private static final class ProgressEntry {
        private final long generation;
        private long progress;

        private ProgressEntry(final long generation, final long progress) {
            this.generation = generation;
            this.progress = progress;
        }
    }
}
