/*
 * Checks EntityStateCondition's canonical form, matching and rejection of lists and arrays. The
 * canonical form quotes keys and sorts them at every depth, and true is written as 1b. A match
 * needs each condition tag with the same type and value, and other tags are ignored. List and
 * array tags are rejected with their dotted path.
 */
package com.veldemex.periodicmobdrops.rule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.nbt.JsonToNBT;
import net.minecraft.nbt.NBTException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

final class EntityStateConditionTest {
    @Test
    void theCanonicalFormSortsKeysAtEveryDepthAndMatchingIgnoresExtraTags() throws NBTException {
        final EntityStateCondition condition = EntityStateCondition.fromCompound(
            JsonToNBT.func_180713_a("{b:{z:1s,y:\"q\\\"\"},a:2.5f,Golden:true}"));
        // "Golden" sorts before "a" because uppercase letters come first by character code.
        assertEquals("{\"Golden\":1b,\"a\":2.5f,\"b\":{\"y\":\"q\\\"\",\"z\":1s}}", condition.getCanonicalForm());

        assertTrue(condition.matches(JsonToNBT.func_180713_a("{Golden:1b,a:2.5f,b:{y:\"q\\\"\",z:1s,x:0},id:\"c\"}")));
        // The entity's z is an int 1 while the condition wants the short 1s, so the tag type alone
        // blocks the match.
        assertFalse(condition.matches(JsonToNBT.func_180713_a("{Golden:1b,a:2.5f,b:{y:\"q\\\"\",z:1}}")));
    }

    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
        "{a:[B;1b]}|entity_nbt_condition.a uses unsupported TAG_Byte_Array",
        "{a:{b:[1,2]}}|entity_nbt_condition.a.b uses unsupported TAG_List",
        "{a:[I;1]}|entity_nbt_condition.a uses unsupported TAG_Int_Array",
        "{a:[L;1L]}|entity_nbt_condition.a uses unsupported TAG_Long_Array",
    })
    void listsAndArraysAreRejectedByPath(String condition, String reason) {
        // The whole message must match, including the entity_nbt_condition prefix and the dotted
        // path.
        assertEquals(reason, assertThrows(IllegalArgumentException.class,
            () -> EntityStateCondition.fromCompound(JsonToNBT.func_180713_a(condition))).getMessage());
    }
}
