package c.i;

/**
 * The ints from first to last, both ends included.
 */
public final class IntRange {
   private final int first;
   private final int last;

   public IntRange(int first, int last) {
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
