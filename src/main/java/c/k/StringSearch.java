package c.k;

public final class StringSearch {
   private StringSearch() {
   }

   /**
    * True when other stands whole in self at startIndex; otherOffset changes nothing.
    */
   public static boolean regionMatches(CharSequence self, CharSequence other, boolean ignoreCase, int startIndex, Object otherOffset) {
      if (startIndex < 0 || startIndex > self.length() - other.length()) {
         return false;
      }
      for (int i = 0; i < other.length(); i++) {
         char a = self.charAt(startIndex + i);
         char b = other.charAt(i);
         if (a != b && !(ignoreCase && (Character.toUpperCase(a) == Character.toUpperCase(b)
                 || Character.toLowerCase(a) == Character.toLowerCase(b)))) {
            return false;
         }
      }
      return true;
   }

   /**
    * The first index at or after startIndex where string stands in self, or -1; i and marker
    * change nothing.
    */
   public static int indexOf(CharSequence self, String string, int startIndex, boolean ignoreCase, int i, Object marker) {
      for (int index = Math.max(startIndex, 0); index <= self.length() - string.length(); index++) {
         if (regionMatches(self, string, ignoreCase, index, null)) {
            return index;
         }
      }
      return -1;
   }
}
