/*
 * Turns one semicolon-separated rule line into a ParsedRule, checking each field's syntax and
 * range before anything else looks at it. parse splits the line into five to seven fields, trims
 * them and rejects blanks. It then checks the two namespace:path ids, the whole-number and decimal
 * fields, and the optional metadata. A seventh field is passed to the EntityStateConditionParser.
 * Any failure is reported as a RuleParseException whose message names the field.
 */
package com.veldemex.periodicmobdrops.config;

import com.veldemex.periodicmobdrops.rule.EntityStateCondition;
import com.veldemex.periodicmobdrops.rule.ParsedRule;

import java.math.BigDecimal;
import java.util.regex.Pattern;

public final class RuleParser {
    /**
     * The upper bound for interval_seconds; ParsedRule multiplies it by 20 in a long, so the
     * largest accepted value still gives a tick count that fits.
     */
    private static final long MAX_INTERVAL_SECONDS = Integer.MAX_VALUE;
    /**
     * Metadata may range from 0 through 32767.
     */
    private static final int MAX_METADATA = Short.MAX_VALUE;

    /**
     * Needs exactly one namespace and one path made of lowercase characters, so "minecraft:zombie"
     * passes while "zombie" or "Minecraft:Zombie" fails.
     */
    private static final Pattern REGISTRY_ID =
            Pattern.compile("[a-z0-9_.-]+:[a-z0-9/._-]+");
    /**
     * No sign is allowed, so "-5" fails here before any range check runs, while leading zeros such
     * as "007" pass and parse as 7.
     */
    private static final Pattern WHOLE_NUMBER = Pattern.compile("[0-9]+");
    /**
     * No sign, exponent or bare leading dot: "50" and "12.5" pass, ".5" and "1e2" fail.
     */
    private static final Pattern DECIMAL_NUMBER =
            Pattern.compile("[0-9]+(?:\\.[0-9]+)?");

    private final EntityStateConditionParser conditionParser;

    /**
     * Uses a default condition parser; the package-private constructor below lets another parser
     * be supplied.
     */
    public RuleParser() {
        this(new EntityStateConditionParser());
    }

    RuleParser(EntityStateConditionParser conditionParser) {
        this.conditionParser = conditionParser;
    }

    public ParsedRule parse(String entry) throws RuleParseException {
        if (entry == null) {
            throw new RuleParseException("entry is null");
        }

        // With limit 7, the seventh field keeps everything after the sixth ';', including further
        // semicolons, so a condition text may contain ';'. Trailing empty pieces are kept, so
        // "a:b;c:d;1;30;50;" yields six fields and the blank sixth field is rejected below.
        String[] fields = entry.split(";", 7);
        // Fewer than five fields is rejected; the split limit means more than seven cannot occur.
        if (fields.length < 5) {
            throw new RuleParseException(
                    "expected five fields, six fields with metadata, or seven fields with metadata and entity_nbt_condition");
        }
        for (int index = 0; index < fields.length; index++) {
            // Trimming happens before the empty check, so a field of only spaces counts as empty.
            fields[index] = fields[index].trim();
            if (fields[index].isEmpty()) {
                throw new RuleParseException("field " + (index + 1) + " is empty");
            }
        }

        String entityId = parseRegistryId(fields[0], "entity_id");
        String itemId = parseRegistryId(fields[1], "item_id");
        int stackSize = parseInt(fields[2], "stack_size", 1, Integer.MAX_VALUE);
        long intervalSeconds = parseLong(
                fields[3],
                "interval_seconds",
                1,
                MAX_INTERVAL_SECONDS);
        BigDecimal chancePercent = parseChance(fields[4]);
        // The metadata field is optional. Without it the value is 0, which gives the same
        // canonical form as writing 0 out explicitly.
        int metadata = fields.length >= 6
                ? parseInt(fields[5], "metadata", 0, MAX_METADATA)
                : 0;
        EntityStateCondition condition = fields.length == 7
                ? conditionParser.parse(fields[6])
                : null;

        return new ParsedRule(
                entityId,
                itemId,
                stackSize,
                intervalSeconds,
                chancePercent,
                metadata,
                condition);
    }

    private static String parseRegistryId(String value, String fieldName)
            throws RuleParseException {
        if (!REGISTRY_ID.matcher(value).matches()) {
            throw new RuleParseException(
                    fieldName + " must be an explicit lowercase namespace:path identifier");
        }
        return value;
    }

    /**
     * The bounds passed in are ints, and parseLong rejects anything outside them, so the narrowing
     * cast keeps the value unchanged.
     */
    private static int parseInt(
            String value,
            String fieldName,
            int minimum,
            int maximum) throws RuleParseException {
        return (int) parseLong(value, fieldName, minimum, maximum);
    }

    private static long parseLong(
            String value,
            String fieldName,
            long minimum,
            long maximum) throws RuleParseException {
        if (!WHOLE_NUMBER.matcher(value).matches()) {
            throw new RuleParseException(fieldName + " must be a whole number");
        }

        final long parsed;
        try {
            // A digit string too long for a long, such as twenty nines, throws here and is
            // reported as out of range.
            parsed = Long.parseLong(value);
        } catch (NumberFormatException exception) {
            throw new RuleParseException(
                    fieldName + " is outside the supported numeric range");
        }

        if (parsed < minimum || parsed > maximum) {
            throw new RuleParseException(
                    fieldName + " must be from " + minimum + " through " + maximum);
        }
        return parsed;
    }

    private static BigDecimal parseChance(String value)
            throws RuleParseException {
        if (!DECIMAL_NUMBER.matcher(value).matches()) {
            throw new RuleParseException(
                    "chance_percent must be a decimal number using '.' as the separator");
        }

        BigDecimal parsed = new BigDecimal(value);
        // compareTo ignores scale, so "100.0" is accepted and "100.01" is rejected.
        if (parsed.compareTo(BigDecimal.ZERO) < 0
                || parsed.compareTo(new BigDecimal("100")) > 0) {
            throw new RuleParseException(
                    "chance_percent must be from 0 through 100");
        }
        return parsed;
    }
}
