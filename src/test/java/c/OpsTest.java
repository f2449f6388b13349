/*
 * Checks the int helpers and the string region search with worked cases: case folding, region
 * bounds, a negative start and a search string longer than the text.
 */
package c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import c.i.IntOps;
import c.i.IntRange;
import c.k.StringOps;

import org.junit.Test;

public class OpsTest {

    @Test
    public void intOpsGiveMinMaxAndRange() {
        assertEquals(-3, IntOps.min(4, -3));
        assertEquals(4, IntOps.max(4, -3));
        IntRange range = IntOps.range(2, 9);
        assertEquals(2, range.getFirst());
        assertEquals(9, range.getLast());
    }

    @Test
    public void stringOpsMatchRegionsAndFindIndexes() {
        // At index 6, "World" differs from "world" only in case, so it matches only when
        // ignoreCase is true.
        assertTrue(StringOps.regionMatches("hello World", "world", true, 6, null));
        assertFalse(StringOps.regionMatches("hello World", "world", false, 6, null));
        // "lox" would run past the end of "hello" from index 3, so the bounds check rejects it
        // before any character is compared.
        assertFalse(StringOps.regionMatches("hello", "lox", false, 3, null));
        assertFalse(StringOps.regionMatches("hello", "he", false, -1, null));

        // From index 3 a case-sensitive search skips "BC" at 4 and finds "bc" at 7; ignoring case
        // stops at 4.
        assertEquals(7, StringOps.indexOf("abcABCabc", "bc", 3, false, 0, null));
        assertEquals(4, StringOps.indexOf("abcABCabc", "bc", 3, true, 0, null));
        // A negative start is searched as if it were 0, which finds "bc" at 1.
        assertEquals(1, StringOps.indexOf("abcABCabc", "bc", -5, false, 0, null));
        assertEquals(-1, StringOps.indexOf("abcABCabc", "bc", 8, false, 0, null));
        assertEquals(-1, StringOps.indexOf("abc", "abcd", 0, true, 0, null));
    }
}
