/*
 * Sends each kind of saved-state warning at most once per source until clear is called, writing
 * the text to a log4j logger's warn or to a package-private sink. Warnings are keyed only by
 * source and kind, so a later warning with a different version or count is dropped. The shared
 * silent instance throws the text away but still records keys, at most six, from two sources times
 * three kinds. The tracking set has no locking.
 */
package com.veldemex.periodicmobdrops.state;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.apache.logging.log4j.Logger;

public final class SavedStateDiagnostics {
    /**
     * Shared by every no-argument constructor in this package, so all of those users share one
     * suppression set.
     */
    private static final SavedStateDiagnostics SILENT =
        new SavedStateDiagnostics(message -> {});

    private final WarningSink warningSink;
    private final Set<WarningKey> emittedWarnings = new HashSet<>();

    public SavedStateDiagnostics(final Logger logger) {
        this(Objects.requireNonNull(logger, "logger")::warn);
    }

    SavedStateDiagnostics(final WarningSink warningSink) {
        this.warningSink = Objects.requireNonNull(warningSink, "warningSink");
    }

    public static SavedStateDiagnostics silent() {
        return SILENT;
    }

    public void warnUnknownSchema(final StateSource source,
                                  final int schemaVersion) {
        this.warnOnce(
            new WarningKey(source, WarningKind.UNKNOWN_SCHEMA),
            "Ignored periodic drop " + source.getLogValue()
                + " with unsupported schema version " + schemaVersion
                + "; equivalent warnings are suppressed until the server stops");
    }

    public void warnInvalidEntries(final StateSource source,
                                   final int invalidEntryCount) {
        // Counts of zero or less neither log nor record a key, so a clean load does not use up the
        // single warning.
        if (invalidEntryCount <= 0) return;
        // A count of 1 reads "entry" and a count of 3 reads "entries".
        this.warnOnce(
            new WarningKey(source, WarningKind.INVALID_ENTRY),
            "Ignored " + invalidEntryCount + " malformed periodic drop "
                + source.getLogValue() + (invalidEntryCount == 1 ? " entry"
                : " entries")
                + "; valid sibling entries remain active and equivalent warnings"
                + " are suppressed until the server stops");
    }

    public void warnMalformedRoot(final StateSource source,
                                  final String tagType) {
        this.warnOnce(
            new WarningKey(source, WarningKind.MALFORMED_ROOT),
            "Ignored periodic drop " + source.getLogValue()
                + " with non-compound root tag " + tagType
                + "; equivalent warnings are suppressed until the server stops");
    }

    /**
     * After clearing, each warning can be emitted once again.
     */
    public void clear() {
        this.emittedWarnings.clear();
    }

    int getTrackedWarningCount() {
        return this.emittedWarnings.size();
    }

    private void warnOnce(final WarningKey key, final String message) {
        // Set.add returns false for a key already seen, so the message is dropped.
        if (this.emittedWarnings.add(key)) {
            this.warningSink.warn(message);
        }
    }

    public enum StateSource {
        CREATURE_PROGRESS("creature progress"),
        RULE_GENERATION_LEDGER("rule-generation ledger");

        private final String logValue;

        StateSource(final String logValue) {
            this.logValue = logValue;
        }

        String getLogValue() {
            return this.logValue;
        }
    }

    private enum WarningKind {
        UNKNOWN_SCHEMA,
        MALFORMED_ROOT,
        INVALID_ENTRY
    }

    private static final class WarningKey {
        private final StateSource source;
        private final WarningKind kind;

        private WarningKey(final StateSource source, final WarningKind kind) {
            this.source = Objects.requireNonNull(source, "source");
            this.kind = Objects.requireNonNull(kind, "kind");
        }

        @Override
        public boolean equals(final Object other) {
            if (this == other) return true;
            if (!(other instanceof WarningKey)) return false;
            final WarningKey that = (WarningKey) other;
            // Both fields are enum constants, so comparing by identity is enough.
            return this.source == that.source && this.kind == that.kind;
        }

        @Override
        public int hashCode() {
            // Built from the same two fields as equals, keeping HashSet lookups consistent.
            return 31 * this.source.hashCode() + this.kind.hashCode();
        }
    }

    /**
     * A single-method interface, so a lambda or a method reference such as logger::warn can serve
     * as the sink.
     */
    interface WarningSink {
        void warn(String message);
    }
}
