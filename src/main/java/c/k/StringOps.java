/*
 * Static regionMatches and indexOf entry points that pass every argument, in the same order and
 * unchanged, to StringSearch and return its result directly.
 */
package c.k;

public final class StringOps extends StringOpsBase {
   public StringOps() {
   }

   public static boolean regionMatches(CharSequence self, CharSequence other, boolean ignoreCase, int startIndex, Object otherOffset) {
      return StringSearch.regionMatches(self, other, ignoreCase, startIndex, otherOffset);
   }

   public static int indexOf(CharSequence self, String string, int startIndex, boolean ignoreCase, int i, Object marker) {
      return StringSearch.indexOf(self, string, startIndex, ignoreCase, i, marker);
   }
}
