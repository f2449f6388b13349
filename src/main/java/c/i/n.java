package c.i;

public class n {
   public n() {
   }

   public static int a(int a, int b) {
      return a <= b ? a : b;
   }

   public static int b(int a, int b) {
      return a >= b ? a : b;
   }

   public static f_2 c(int first, int last) {
      return new f_2(first, last);
   }
}
