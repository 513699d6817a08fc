/*
 * Holds an entity NBT condition together with a canonical string built from it. fromCompound
 * rejects an empty compound and stores the value it gets from the compound. It then walks that
 * value with sorted keys, so the same content always yields the same string. Any nested value
 * other than a number, a string or a compound raises IllegalArgumentException, naming the value's
 * dotted path. matches compares the stored compound against an entity's actual NBT using NBTUtil.
 */
package com.veldemex.periodicmobdrops.rule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.nbt.NBTUtil;

/**
 * A subset-match condition on an entity's NBT state.
 */
public final class EntityStateCondition {
    private final NBTTagCompound expectedState;
    private final String canonicalForm;

    private EntityStateCondition(NBTTagCompound expectedState, String canonicalForm) {
        this.expectedState = expectedState;
        this.canonicalForm = canonicalForm;
    }

    public static EntityStateCondition fromCompound(NBTTagCompound compound) {
        Objects.requireNonNull(compound, "compound");
        if (compound.func_82582_d()) {
            throw new IllegalArgumentException("entity_nbt_condition must not be empty");
        }

        NBTTagCompound copy = compound.func_74737_b();
        // The path root seeds error messages; a list under key Owner reads
        // "entity_nbt_condition.Owner uses unsupported ...".
        String canonicalForm = canonicalizeCompound(copy, "entity_nbt_condition");
        return new EntityStateCondition(copy, canonicalForm);
    }

    public boolean matches(NBTTagCompound actualState) {
        return NBTUtil.func_181123_a(
                expectedState,
                Objects.requireNonNull(actualState, "actualState"),
                true);
    }

    public String getCanonicalForm() {
        return canonicalForm;
    }

    private static String canonicalizeCompound(NBTTagCompound compound, String path) {
        // The keys are sorted so that insertion order does not matter: {b:1,a:2} and {a:2,b:1}
        // both produce the same string, with a before b.
        List<String> keys = new ArrayList<>(compound.func_150296_c());
        Collections.sort(keys);

        StringBuilder result = new StringBuilder("{");
        for (int index = 0; index < keys.size(); index++) {
            if (index > 0) {
                result.append(',');
            }

            String key = keys.get(index);
            // The key is written in NBT's quoted string form, which keeps keys containing ':' or
            // ',' distinct in the output.
            result.append(NBTTagString.func_193588_a(key));
            result.append(':');
            // The path grows by one segment per nesting level, so the errors point at the exact
            // nested key.
            result.append(canonicalizeValue(compound.func_74781_a(key), path + '.' + key));
        }
        return result.append('}').toString();
    }

    private static String canonicalizeValue(NBTBase value, String path) {
        if (value == null) {
            throw new IllegalArgumentException(path + " is missing a value");
        }

        switch (value.func_74732_a()) {
            case 1: // byte
            case 2: // short
            case 3: // int
            case 4: // long
            case 5: // float
            case 6: // double
            case 8: // string
                // These types are written using their own NBT string form, which keeps type
                // suffixes, so a byte 1 and an int 1 produce different text.
                return value.toString();
            case 10: // compound
                // Nested compounds are canonicalized recursively, with their keys sorted too.
                return canonicalizeCompound((NBTTagCompound) value, path);
            case 7: // byte array
            case 9: // list
            case 11: // int array
            case 12: // long array
            default:
                throw new IllegalArgumentException(
                        path + " uses unsupported "
                                + NBTBase.func_193581_j(value.func_74732_a()));
        }
    }
}
