package c.i;

/**
 * The ints from first to last, both ends included.
 */
public final class f_2 {
   private final int first;
   private final int last;

   public f_2(int first, int last) {
      this.first = first;
      this.last = last;
   }

   public int getFirst() {
      return this.first;
   }

   public int getLast() {
      return this.last;
   }
}
