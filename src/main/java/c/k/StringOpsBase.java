/*
 * Holds no state or behavior beyond a public no-argument constructor.
 */
package c.k;

public class StringOpsBase {
   public StringOpsBase() {
   }
}
