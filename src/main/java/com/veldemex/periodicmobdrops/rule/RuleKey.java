package com.veldemex.periodicmobdrops.rule;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * Identity of a rule: the lowercase hex SHA-256 of its canonical form's UTF-8 bytes. Saved state
 * stores the value, so a rule keeps its key across restarts exactly while its canonical form does.
 */
public final class RuleKey {
    /**
     * 64 lowercase hex digits is exactly the form fromCanonicalForm writes for a 256-bit digest.
     */
    private static final Pattern VALUE = Pattern.compile("[0-9a-f]{64}");

    private final String value;

    private RuleKey(String value) {
        this.value = value;
    }

    public static RuleKey fromCanonicalForm(String canonicalForm) {
        Objects.requireNonNull(canonicalForm, "canonicalForm");
        final byte[] digest;
        try {
            // UTF-8 is fixed, so the key does not depend on the platform charset.
            digest = MessageDigest.getInstance("SHA-256").digest(canonicalForm.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException exception) {
            // Every Java platform is required to provide SHA-256, so this is not expected in
            // practice.
            throw new IllegalStateException("SHA-256 is unavailable", exception);
        }
        final StringBuilder hex = new StringBuilder(64);
        for (byte part : digest) {
            // High nibble first, masked so a negative byte does not sign-extend. For example 0xBA
            // gives "ba"; forDigit always yields lowercase.
            hex.append(Character.forDigit((part >> 4) & 0xF, 16)).append(Character.forDigit(part & 0xF, 16));
        }
        return new RuleKey(hex.toString());
    }

    /**
     * Rebuilds a key read back from saved NBT; anything but 64 lowercase hex digits, null
     * included, throws IllegalArgumentException.
     */
    public static RuleKey fromValue(String value) {
        if (value == null || !VALUE.matcher(value).matches()) {
            throw new IllegalArgumentException("rule key must be 64 lowercase hex digits");
        }
        return new RuleKey(value);
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        // Equality depends on the hex value alone.
        return this == other || other instanceof RuleKey && value.equals(((RuleKey) other).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
