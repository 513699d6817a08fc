/*
 * Checked exception that carries a readable reason for rejecting one rule entry; the compiler
 * records its message as the rejection reason.
 */
package com.veldemex.periodicmobdrops.config;

public final class RuleParseException extends Exception {
    public RuleParseException(String message) {
        super(message);
    }
}
