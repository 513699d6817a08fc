/*
 * Turns the entity_nbt_condition text of a rule into an EntityStateCondition, converting every
 * parse or validation failure into a RuleParseException with a readable message.
 */
package com.veldemex.periodicmobdrops.config;

import com.veldemex.periodicmobdrops.rule.EntityStateCondition;

import net.minecraft.nbt.JsonToNBT;
import net.minecraft.nbt.NBTException;
import net.minecraft.nbt.NBTTagCompound;

final class EntityStateConditionParser {
    /**
     * Parses in two stages, so SNBT syntax errors and unsupported compound content get distinct
     * messages; a malformed compound reports the parser's message inside the "valid top-level SNBT
     * compound" wrapper.
     */
    EntityStateCondition parse(String value) throws RuleParseException {
        NBTTagCompound tagCompound;
        try {
            // RuntimeException is also caught, so any unchecked failure from the parser becomes a
            // rule rejection instead of escaping the config load.
            tagCompound = JsonToNBT.func_180713_a(value);
        } catch (NBTException | RuntimeException exception) {
            throw new RuleParseException(
                    "entity_nbt_condition must be a valid top-level SNBT compound ("
                            + conciseMessage(exception) + ")"
            );
        }

        try {
            return EntityStateCondition.fromCompound(tagCompound);
        } catch (IllegalArgumentException exception) {
            // Validation messages from fromCompound are passed through unchanged as the rejection
            // reason.
            throw new RuleParseException(exception.getMessage());
        }
    }

    /**
     * Falls back to the exception's simple class name when its message is null or only whitespace,
     * so the reason is never blank.
     */
    private static String conciseMessage(Exception exception) {
        final String message = exception.getMessage();
        return message == null || message.trim().isEmpty()
                ? exception.getClass().getSimpleName()
                : message;
    }
}
