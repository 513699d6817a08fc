/*
 * Checks RuleParser on invalid and valid entries. Each row gives an entry and the reason its
 * exception message must start with. The second test shows that different spacing, number forms
 * and condition key orders lead to one canonical form and one RuleKey, and that a semicolon inside
 * a quoted condition string does not split fields.
 */
package com.veldemex.periodicmobdrops.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veldemex.periodicmobdrops.rule.ParsedRule;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

final class RuleParserTest {
    private final RuleParser parser = new RuleParser();

    /**
     * The reasons contain commas, the default CsvSource delimiter, so '|' separates entry from
     * reason.
     */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
        "a:b ; c:d ; 1 ; 1|expected five fields, six fields with metadata, or seven fields with metadata and entity_nbt_condition",
        "a:b ; c:d ; 1 ;  ; 1|field 4 is empty",
        "Minecraft:chicken ; c:d ; 1 ; 1 ; 1|entity_id must be an explicit lowercase namespace:path identifier",
        "a:b ; feather ; 1 ; 1 ; 1|item_id must be an explicit lowercase namespace:path identifier",
        "a:b ; c:d ; +1 ; 1 ; 1|stack_size must be a whole number",
        "a:b ; c:d ; 1 ; 99999999999999999999 ; 1|interval_seconds is outside the supported numeric range",
        "a:b ; c:d ; 1 ; 2147483648 ; 1|interval_seconds must be from 1 through 2147483647",
        "a:b ; c:d ; 1 ; 1 ; .5|chance_percent must be a decimal number using '.' as the separator",
        "a:b ; c:d ; 1 ; 1 ; 100.01|chance_percent must be from 0 through 100",
        "a:b ; c:d ; 1 ; 1 ; 1 ; 32768|metadata must be from 0 through 32767",
        "a:b ; c:d ; 1 ; 1 ; 1 ; 0 ; {}|entity_nbt_condition must not be empty",
        "a:b ; c:d ; 1 ; 1 ; 1 ; 0 ; {Color:|entity_nbt_condition must be a valid top-level SNBT compound",
        "a:b ; c:d ; 1 ; 1 ; 1 ; 0 ; {Owner:{Names:[a]}}|entity_nbt_condition.Owner.Names uses unsupported TAG_List",
    })
    void invalidFieldsAreRejectedWithTheirReason(String entry, String reason) {
        // Only the start of the message is compared, so text after the reason does not matter.
        final RuleParseException exception = assertThrows(RuleParseException.class, () -> parser.parse(entry));
        assertTrue(exception.getMessage().startsWith(reason), exception.getMessage());
    }

    @Test
    void equalRulesShareTheCanonicalFormAndAConditionMayHoldSemicolons() throws RuleParseException {
        final ParsedRule spaced = parser.parse(" a:b ; c:d ; 2 ; 5 ; 50.0 ; 0 ; {Name:\"x;y\",Age:3} ");
        final ParsedRule plain = parser.parse("a:b;c:d;2;5;50;0;{Age:3,Name:\"x;y\"}");
        // Keys are quoted and sorted, so Age comes before Name, and 50.0 becomes 50.
        assertEquals("a:b;c:d;2;5;50;0;{\"Age\":3,\"Name\":\"x;y\"}", spaced.getCanonicalForm());
        assertEquals(spaced.getRuleKey(), plain.getRuleKey());
        // Five seconds at 20 ticks per second gives 100 ticks.
        assertEquals(100L, spaced.getIntervalTicks());
        // "0.00" becomes "0", a five-field entry gets metadata 0 appended, and no condition part
        // is written.
        assertEquals("a:b;c:d;1;1;0;0", parser.parse("a:b;c:d;1;1;0.00").getCanonicalForm());
    }
}
