package c.i;

public final class IntOps extends n {
   public IntOps() {
   }

   public static int min(int a, int b) {
      return n.a(a, b);
   }

   public static int max(int a, int b) {
      return n.b(a, b);
   }

   public static f_2 range(int a, int b) {
      return n.c(a, b);
   }
}
