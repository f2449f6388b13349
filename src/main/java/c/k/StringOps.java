package c.k;

public final class StringOps extends o {
   public StringOps() {
   }

   public static boolean regionMatches(CharSequence $this$regionMatchesImpl, CharSequence other, boolean ignoreCase, int startIndex, Object otherOffset) {
      return m.c($this$regionMatchesImpl, other, ignoreCase, startIndex, otherOffset);
   }

   public static int indexOf(CharSequence $this$indexOf, String string, int startIndex, boolean ignoreCase, int i, Object marker) {
      return m.h($this$indexOf, string, startIndex, ignoreCase, i, marker);
   }
}
