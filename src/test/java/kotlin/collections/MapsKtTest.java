/*
 * Checks MapsKt's static map helpers from Java against plain expected maps. plus, toMap and mapOf
 * must each give {a=1, b=2}, getValue must find an existing key and throw NoSuchElementException
 * for a missing one, and emptyMap must be empty.
 */
package kotlin.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import kotlin.Pair;

import org.junit.Test;

public class MapsKtTest {

    @Test
    public void helpersAnswerAsTheStdlibOwnDo() {
        Map<String, Integer> map = new LinkedHashMap<>();
        map.put("a", 1);
        Map<String, Integer> expected = new LinkedHashMap<>(map);
        expected.put("b", 2);

        assertEquals(expected, MapsKt.plus(map, new Pair<>("b", 2)));
        assertEquals(expected, MapsKt.toMap(Arrays.asList(new Pair<>("a", 1), new Pair<>("b", 2))));
        assertEquals(expected, MapsKt.mapOf(new Pair<>("a", 1), new Pair<>("b", 2)));
        assertEquals(1, (int) MapsKt.getValue(map, "a"));
        assertTrue(MapsKt.emptyMap().isEmpty());
        try {
            MapsKt.getValue(map, "missing");
            // AssertionError is not a NoSuchElementException, so it passes the catch below and
            // fails the test whenever getValue returns normally.
            throw new AssertionError("getValue of a missing key must throw");
        } catch (NoSuchElementException expectedFailure) {
            // as the stdlib's own getValue
        }
    }
}
