/*
 * Checks, for each of two R classes, that resource ids keep their layout rules and that styleable
 * index constants point at the right array slots. A first pass walks every nested type but
 * styleable to collect ids and the attr type. A second pass checks each styleable int against the
 * attr array its name belongs to.
 */
package com.obdero.platform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class RTableTest {

    @ParameterizedTest
    @ValueSource(classes = {com.obdero.platform.R.class, com.quasavel.girls3d.R.class})
    void idsAndStyleableIndexesHoldTheirRules(Class<?> r) throws Exception {
        Map<Integer, String> typeOfByte = new HashMap<>();
        Map<Integer, String> nameOfId = new HashMap<>();
        Class<?> attr = null;
        Class<?> styleable = null;
        // The styleable type is skipped here because it holds arrays and index constants, not ids.
        for (Class<?> type : r.getDeclaredClasses()) {
            if (type.getSimpleName().equals("styleable")) {
                styleable = type;
                continue;
            }
            if (type.getSimpleName().equals("attr")) {
                attr = type;
            }
            Integer typeByte = null;
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                String name = type.getSimpleName() + "." + field.getName();
                // One map serves all types, so an id repeated anywhere in the class fails.
                assertNull(nameOfId.put(id, name), () -> name + " repeats an id");
                if (typeByte == null) {
                    // The first field fixes the type's upper 16 bits; for example, id 0x7f040001
                    // gives 0x7f04. No other type may claim that value, and every later field must
                    // match it.
                    typeByte = id >>> 16;
                    assertNull(typeOfByte.put(typeByte, type.getSimpleName()), () -> name + " takes another type's byte");
                }
                assertEquals(typeByte.intValue(), id >>> 16, () -> name + " leaves its type's byte");
            }
        }
        assertNotNull(attr);
        assertNotNull(styleable);

        Map<String, int[]> arrays = new HashMap<>();
        for (Field field : styleable.getFields()) {
            if (field.getType() == int[].class) {
                arrays.put(field.getName(), (int[]) field.get(null));
            }
        }
        for (Field field : styleable.getFields()) {
            if (field.getType() != int.class) {
                continue;
            }
            String name = field.getName();
            String array = null;
            for (String candidate : arrays.keySet()) {
                // The longest matching prefix wins, so with arrays Foo and Foo_Bar the constant
                // Foo_Bar_baz resolves to Foo_Bar and attr baz.
                if (name.startsWith(candidate + "_") && (array == null || candidate.length() > array.length())) {
                    array = candidate;
                }
            }
            assertNotNull(array, () -> name + " names no array");
            int id = attr.getField(name.substring(array.length() + 1)).getInt(null);
            // If the attr id is not in the array, position stays -1 and is compared as is.
            int position = -1;
            int[] attrs = arrays.get(array);
            for (int i = 0; i < attrs.length; i++) {
                if (attrs[i] == id) {
                    position = i;
                }
            }
            assertEquals(position, field.getInt(null), () -> name + " is not its attr's position");
        }
    }
}
