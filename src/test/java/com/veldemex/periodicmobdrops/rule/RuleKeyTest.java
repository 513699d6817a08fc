/*
 * Checks that a key is the lowercase hex SHA-256 of the canonical form, and that fromValue accepts
 * only that exact form.
 */
package com.veldemex.periodicmobdrops.rule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

final class RuleKeyTest {
    @Test
    void theKeyIsTheSha256OfTheCanonicalFormAndOnlyItsHexFormReadsBack() {
        final RuleKey key = RuleKey.fromCanonicalForm("abc");
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", key.getValue());
        assertEquals(key, RuleKey.fromValue(key.getValue()));
        // Null, too short, uppercase and 65-digit values are all refused.
        for (String invalid : new String[] {null, "ba78", key.getValue().toUpperCase(), key.getValue() + "0"}) {
            assertThrows(IllegalArgumentException.class, () -> RuleKey.fromValue(invalid));
        }
    }
}
