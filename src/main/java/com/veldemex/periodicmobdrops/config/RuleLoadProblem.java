/*
 * Immutable record of one config entry that did not become a rule: its kind, its 1-based entry
 * number, its raw text and the reason.
 */
package com.veldemex.periodicmobdrops.config;

public final class RuleLoadProblem {
    /**
     * REJECTED marks an entry that failed a check; DUPLICATE marks a valid entry whose key matched
     * an earlier accepted rule.
     */
    public enum Kind { REJECTED, DUPLICATE }

    private final Kind kind;
    private final int entryNumber;
    private final String entry;
    private final String reason;

    public RuleLoadProblem(Kind kind, int entryNumber, String entry, String reason) {
        this.kind = kind;
        this.entryNumber = entryNumber;
        this.entry = entry;
        this.reason = reason;
    }

    public Kind getKind() {
        return kind;
    }

    public int getEntryNumber() {
        return entryNumber;
    }

    public String getEntry() {
        return entry;
    }

    public String getReason() {
        return reason;
    }
}
