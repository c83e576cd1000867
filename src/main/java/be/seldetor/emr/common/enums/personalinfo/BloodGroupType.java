/*
 * Enumerates blood groups as an EMF Enumerator, and each constant carries an integer value, a name
 * and a literal; for example, AB holds 3, "ab" and "AB". Three static lookups map back to a
 * constant by literal, by name or by integer value. All three return null instead of throwing when
 * nothing matches. The int constants such as AB_VALUE repeat the values passed to each
 * constructor, and PersonalinfoPackage adds these constants to its meta-model in the same order.
 */
package be.seldetor.emr.common.enums.personalinfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the literals of the enumeration '<em><b>Blood Group Type</b></em>',
 * and utility methods for working with them.
 * @see be.seldetor.emr.common.enums.personalinfo.PersonalinfoPackage#getBloodGroupType()
 */
public enum BloodGroupType implements Enumerator
{
  /**
   * The '<em><b>Unknown</b></em>' literal object.
   * @see #UNKNOWN_VALUE
   */
  UNKNOWN(0, "Unknown", "UNKNOWN"),

  /**
   * The '<em><b>A</b></em>' literal object.
   * @see #A_VALUE
   */
  A(1, "a", "A"),

  /**
   * The '<em><b>B</b></em>' literal object.
   * @see #B_VALUE
   */
  B(2, "b", "B"),

  /**
   * The '<em><b>AB</b></em>' literal object.
   * @see #AB_VALUE
   */
  AB(3, "ab", "AB"),

  /**
   * The '<em><b>O</b></em>' literal object.
   * @see #O_VALUE
   */
  O(4, "o", "O");

  /**
   * The '<em><b>Unknown</b></em>' literal value.
   * @see #UNKNOWN
   */
  public static final int UNKNOWN_VALUE = 0;

  /**
   * The '<em><b>A</b></em>' literal value.
   * @see #A
   */
  public static final int A_VALUE = 1;

  /**
   * The '<em><b>B</b></em>' literal value.
   * @see #B
   */
  public static final int B_VALUE = 2;

  /**
   * The '<em><b>AB</b></em>' literal value.
   * @see #AB
   */
  public static final int AB_VALUE = 3;

  /**
   * The '<em><b>O</b></em>' literal value.
   * @see #O
   */
  public static final int O_VALUE = 4;

  /**
   * An array of all the '<em><b>Blood Group Type</b></em>' enumerators.
   */
  private static final BloodGroupType[] VALUES_ARRAY =
    new BloodGroupType[]
      {
        UNKNOWN,
        A,
        B,
        AB,
        O,
      };

  /**
   * A public read-only list of all the '<em><b>Blood Group Type</b></em>' enumerators.
   */
  public static final List<BloodGroupType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

  /**
   * Returns the '<em><b>Blood Group Type</b></em>' literal with the specified literal value.
   * @param literal the literal.
   * @return the matching enumerator or <code>null</code>.
   */
  public static BloodGroupType get(String literal)
  {
    // Walks VALUES_ARRAY in declaration order. toString returns the literal, so the match is exact
    // and case-sensitive: "AB" finds AB, while "ab" or "Ab" falls through to null.
    for (int i = 0; i < VALUES_ARRAY.length; ++i)
    {
      BloodGroupType result = VALUES_ARRAY[i];
      // A null argument never equals a non-null literal, so null input also ends in the null
      // return.
      if (result.toString().equals(literal))
      {
        return result;
      }
    }
    return null;
  }

  /**
   * Returns the '<em><b>Blood Group Type</b></em>' literal with the specified name.
   * @param name the name.
   * @return the matching enumerator or <code>null</code>.
   */
  public static BloodGroupType getByName(String name)
  {
    // Compares against the name, not the literal. Here "ab" matches AB while "AB" does not; the
    // comparison is case-sensitive, and null yields null.
    for (int i = 0; i < VALUES_ARRAY.length; ++i)
    {
      BloodGroupType result = VALUES_ARRAY[i];
      if (result.getName().equals(name))
      {
        return result;
      }
    }
    return null;
  }

  /**
   * Returns the '<em><b>Blood Group Type</b></em>' literal with the specified integer value.
   * @param value the integer value.
   * @return the matching enumerator or <code>null</code>.
   */
  public static BloodGroupType get(int value)
  {
    // The case labels are the compile-time constants declared above, so each integer maps back to
    // the constant built with it. Any value outside 0 to 4, such as 5 or -1, reaches the null
    // return.
    switch (value)
    {
      case UNKNOWN_VALUE: return UNKNOWN;
      case A_VALUE: return A;
      case B_VALUE: return B;
      case AB_VALUE: return AB;
      case O_VALUE: return O;
    }
    return null;
  }

  /**
   * The integer value of the '<em><b>Blood Group Type</b></em>' literal.
   */
  private final int value;

  /**
   * The name of the '<em><b>Blood Group Type</b></em>' literal.
   */
  private final String name;

  /**
   * The literal value of the '<em><b>Blood Group Type</b></em>' literal.
   */
  private final String literal;

  /**
   * Only this class can construct instances.
   */
  private BloodGroupType(int value, String name, String literal)
  {
    // Stores the three identities that Enumerator exposes; getValue, getName and getLiteral return
    // them unchanged.
    this.value = value;
    this.name = name;
    this.literal = literal;
  }

  /**
   * Returns the integer value of the enumerator.
   * @return the integer value.
   */
  @Override
  public int getValue()
  {
    return value;
  }

  /**
   * Returns the name of the enumerator.
   * @return the name.
   */
  @Override
  public String getName()
  {
    return name;
  }

  /**
   * Returns the literal value of the enumerator, which is its string representation.
   * @return the literal value.
   */
  @Override
  public String getLiteral()
  {
    return literal;
  }

  /**
   * Returns the literal value of the enumerator, which is its string representation.
   */
  @Override
  public String toString()
  {
    // Replaces the enum default, though every literal here equals its constant's identifier, so
    // the output matches name(). get(String) depends on this method for its match.
    return literal;
  }
  
} //BloodGroupType
