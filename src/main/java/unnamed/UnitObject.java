/*
 * Singleton unit value whose toString returns a fixed text.
 */
package unnamed;

public final class UnitObject {

   public static final UnitObject INSTANCE = new UnitObject();

   @Override
   public String toString() {
      return "kotlin.Unit";
   }
}
