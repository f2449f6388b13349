package c.k;

public class o {
   public o() {
   }
}
