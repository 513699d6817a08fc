/*
 * World-saved ledger holding each known rule's generation number and whether the rule is currently
 * active. reconcile marks rules missing from the active set inactive and raises the generation of
 * a rule that comes back after being inactive, so a returning rule never reuses its previous
 * number. Loading only records schema problems and a count of bad entries; reportLoadProblems
 * passes them to diagnostics later. Insertion order is kept, so saves and the active map follow
 * the order in which rules were first loaded or added.
 */
package com.veldemex.periodicmobdrops.state;

import com.veldemex.periodicmobdrops.rule.RuleKey;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.storage.WorldSavedData;

public final class RuleGenerationData extends WorldSavedData {
    public static final String DATA_NAME = "periodicmobdrops_rule_generations";

    private static final int SCHEMA_VERSION = 1;
    private static final int TAG_BYTE = 1;
    private static final int TAG_INT = 3;
    private static final int TAG_LONG = 4;
    private static final int TAG_STRING = 8;
    private static final int TAG_LIST = 9;
    private static final int TAG_COMPOUND = 10;
    /**
     * Generation 2^62 given to a corrupt entry, kept inactive; if the rule is active again,
     * reconcile raises it to 2^62 + 1 and later bumps still stay below Long.MAX_VALUE.
     */
    private static final long CORRUPT_ENTRY_RECOVERY_GENERATION =
        1L << 62;

    private final Map<RuleKey, GenerationState> states = new LinkedHashMap<>();
    /**
     * Set by func_76184_a and read by reportLoadProblems; a new, unloaded ledger counts as
     * supported with no invalid entries.
     */
    private boolean schemaSupported = true;
    private int loadedSchemaVersion = SCHEMA_VERSION;
    private int invalidEntryCount;

    public RuleGenerationData(final String name) {
        super(name);
    }

    /**
     * Repeated keys in the input collapse into one. With ledger {a: 1 active, b: 2 inactive} and
     * keys [b, c], a becomes inactive, b becomes 3 active, and c is added at 1 active; the result
     * is {b: 3, c: 1}.
     */
    public Map<RuleKey, Long> reconcile(final Iterable<RuleKey> activeRuleKeys) {
        final Set<RuleKey> activeKeys = new LinkedHashSet<>();
        for (final RuleKey ruleKey : activeRuleKeys) {
            activeKeys.add(ruleKey);
        }

        boolean changed = false;
        for (final Map.Entry<RuleKey, GenerationState> entry : this.states.entrySet()) {
            final GenerationState state = entry.getValue();
            if (state.active && !activeKeys.contains(entry.getKey())) {
                state.active = false;
                changed = true;
            }
        }

        for (final RuleKey ruleKey : activeKeys) {
            final GenerationState state = this.states.get(ruleKey);
            if (state == null) {
                this.states.put(ruleKey, new GenerationState(1L, true));
                changed = true;
                continue;
            }

            if (!state.active) {
                // Throws rather than let the generation wrap to a negative value.
                if (state.generation == Long.MAX_VALUE) {
                    throw new IllegalStateException(
                        "rule generation exhausted for " + ruleKey);
                }
                state.generation++;
                state.active = true;
                changed = true;
            }
        }

        if (changed) {
            // Flags the data dirty so the next world save writes it; runs only when some state
            // changed.
            this.func_76185_a();
        }
        return this.getActiveGenerations();
    }

    /**
     * Builds a new unmodifiable map, so later ledger changes do not show in a map already
     * returned.
     */
    public Map<RuleKey, Long> getActiveGenerations() {
        final Map<RuleKey, Long> activeGenerations = new LinkedHashMap<>();
        for (final Map.Entry<RuleKey, GenerationState> entry : this.states.entrySet()) {
            if (entry.getValue().active) {
                activeGenerations.put(entry.getKey(), entry.getValue().generation);
            }
        }
        return Collections.unmodifiableMap(activeGenerations);
    }

    /**
     * Also answers for inactive rules; null means the rule was never recorded.
     */
    public Long getGeneration(final RuleKey ruleKey) {
        final GenerationState state = this.states.get(ruleKey);
        return state == null ? null : state.generation;
    }

    public boolean isActive(final RuleKey ruleKey) {
        final GenerationState state = this.states.get(ruleKey);
        return state != null && state.active;
    }

    public boolean isSchemaSupported() {
        return this.schemaSupported;
    }

    /**
     * An unsupported schema reports only that problem; otherwise the invalid-entry count is passed
     * on, and zero produces no warning.
     */
    public void reportLoadProblems(final SavedStateDiagnostics diagnostics) {
        if (!this.schemaSupported) {
            diagnostics.warnUnknownSchema(
                SavedStateDiagnostics.StateSource.RULE_GENERATION_LEDGER,
                this.loadedSchemaVersion);
            return;
        }
        diagnostics.warnInvalidEntries(
            SavedStateDiagnostics.StateSource.RULE_GENERATION_LEDGER,
            this.invalidEntryCount);
    }

    @Override
    public void func_76184_a(final NBTTagCompound nbt) {
        this.states.clear();
        this.invalidEntryCount = 0;
        this.loadedSchemaVersion = nbt.func_150297_b("schemaVersion", TAG_INT)
            ? nbt.func_74762_e("schemaVersion") : 0;
        this.schemaSupported = this.loadedSchemaVersion == SCHEMA_VERSION;
        // On an unsupported schema the ledger stays empty, and RuleGenerationService skips
        // reconcile for it.
        if (!this.schemaSupported) return;
        if (!nbt.func_150297_b("entries", TAG_LIST)) {
            this.invalidEntryCount = 1;
            return;
        }

        // The casts below are sound because "entries" was confirmed to be a list; element type 0
        // is an empty list and is accepted.
        final NBTTagList entries = nbt.func_150295_c("entries", TAG_COMPOUND);
        // A non-empty list of some other element type reads back as empty
        if (entries.func_74745_c() == 0
            && ((NBTTagList) nbt.func_74781_a("entries")).func_150303_d() != 0
            && ((NBTTagList) nbt.func_74781_a("entries")).func_150303_d()
            != TAG_COMPOUND) {
            this.invalidEntryCount = 1;
            return;
        }
        for (int index = 0; index < entries.func_74745_c(); index++) {
            final NBTTagCompound entry = entries.func_150305_b(index);
            if (!entry.func_150297_b("ruleKey", TAG_STRING)) {
                this.invalidEntryCount++;
                continue;
            }
            final RuleKey ruleKey;
            try {
                ruleKey = RuleKey.fromValue(entry.func_74779_i("ruleKey"));
            } catch (IllegalArgumentException exception) {
                this.invalidEntryCount++;
                continue;
            }
            // A repeated key keeps the first entry and counts the later one as invalid.
            if (this.states.containsKey(ruleKey)) {
                this.invalidEntryCount++;
                continue;
            }
            // An entry with a usable key but a missing, non-positive or maximal generation, or no
            // active flag, is kept inactive at the recovery generation so the key is not lost.
            // Long.MAX_VALUE is refused because reconcile could not raise it.
            if (!entry.func_150297_b("generation", TAG_LONG)
                || !entry.func_150297_b("active", TAG_BYTE)
                || entry.func_74763_f("generation") <= 0L
                || entry.func_74763_f("generation") == Long.MAX_VALUE) {
                this.invalidEntryCount++;
                this.states.put(ruleKey,
                    new GenerationState(
                        CORRUPT_ENTRY_RECOVERY_GENERATION,
                        false));
                continue;
            }
            this.states.put(
                ruleKey,
                new GenerationState(
                    entry.func_74763_f("generation"),
                    entry.func_74767_n("active")));
        }
    }

    @Override
    public NBTTagCompound func_189551_b(final NBTTagCompound nbt) {
        nbt.func_74768_a("schemaVersion", SCHEMA_VERSION);
        final NBTTagList entries = new NBTTagList();
        for (final Map.Entry<RuleKey, GenerationState> mapEntry : this.states.entrySet()) {
            final NBTTagCompound entry = new NBTTagCompound();
            entry.func_74778_a("ruleKey", mapEntry.getKey().getValue());
            entry.func_74772_a("generation", mapEntry.getValue().generation);
            entry.func_74757_a("active", mapEntry.getValue().active);
            entries.func_74742_a(entry);
        }
        nbt.func_74782_a("entries", entries);
        return nbt;
    }

    /**
     * Changed in place by reconcile.
     */
    private static final class GenerationState {
        private long generation;
        private boolean active;

        private GenerationState(final long generation, final boolean active) {
            this.generation = generation;
            this.active = active;
        }
    }
}
