/*
 * Enumeration of five one-letter statuses, each carrying an int value, a name and a literal that
 * are the same letter here, with static lookups by literal, by name and by value that return null
 * when nothing matches.
 */
package be.seldetor.emr.common.enums.medication;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum OtcCommercialStatus implements Enumerator {
   M(0, "M", "M"),
   S(1, "S", "S"),
   I(2, "I", "I"),
   O(3, "O", "O"),
   U(4, "U", "U");

   public static final int M_VALUE = 0;
   public static final int S_VALUE = 1;
   public static final int I_VALUE = 2;
   public static final int O_VALUE = 3;
   public static final int U_VALUE = 4;
   /**
    * Lookups scan this array in declaration order; VALUES wraps the same array in a read-only list
    * in the static block below.
    */
   private static final OtcCommercialStatus[] VALUES_ARRAY = new OtcCommercialStatus[]{M, S, I, O, U};
   public static final List<OtcCommercialStatus> VALUES;
   private final int value;
   private final String name;
   private final String literal;

   private OtcCommercialStatus(int value, String name, String literal) {
      this.value = value;
      this.name = name;
      this.literal = literal;
   }

   /**
    * Matches against toString, which returns the literal; a null or unknown string matches nothing
    * and yields null.
    */
   public static OtcCommercialStatus get(String literal) {
      for(int i = 0; i < VALUES_ARRAY.length; ++i) {
         OtcCommercialStatus result = VALUES_ARRAY[i];
         if (result.toString().equals(literal)) {
            return result;
         }
      }

      return null;
   }

   public static OtcCommercialStatus getByName(String name) {
      for(int i = 0; i < VALUES_ARRAY.length; ++i) {
         OtcCommercialStatus result = VALUES_ARRAY[i];
         if (result.getName().equals(name)) {
            return result;
         }
      }

      return null;
   }

   /**
    * Maps 0 to 4 onto M to U, the same numbers as the _VALUE constants; any other number gives
    * null.
    */
   public static OtcCommercialStatus get(int value) {
      switch (value) {
         case 0:
            return M;
         case 1:
            return S;
         case 2:
            return I;
         case 3:
            return O;
         case 4:
            return U;
         default:
            return null;
      }
   }

   public int getValue() {
      return this.value;
   }

   public String getName() {
      return this.name;
   }

   public String getLiteral() {
      return this.literal;
   }

   public String toString() {
      return this.literal;
   }

   static {
      VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));
   }
}
