/*
 * Static min, max and range helpers that forward each call unchanged to the IntOpsBase methods of
 * the same name.
 */
package c.i;

public final class IntOps extends IntOpsBase {
   public IntOps() {
   }

   public static int min(int a, int b) {
      return IntOpsBase.min(a, b);
   }

   public static int max(int a, int b) {
      return IntOpsBase.max(a, b);
   }

   public static IntRange range(int a, int b) {
      return IntOpsBase.range(a, b);
   }
}
