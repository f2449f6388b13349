/*
 * Returns the smaller or larger of two ints, or an IntRange holding first and last.
 */
package c.i;

public class IntOpsBase {
   public IntOpsBase() {
   }

   public static int min(int a, int b) {
      return a <= b ? a : b;
   }

   public static int max(int a, int b) {
      return a >= b ? a : b;
   }

   public static IntRange range(int first, int last) {
      return new IntRange(first, last);
   }
}
