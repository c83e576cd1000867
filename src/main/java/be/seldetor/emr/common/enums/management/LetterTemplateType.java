/*
 * Defines the two template kinds, letter and attest, as an EMF Enumerator, each with an integer
 * value, a name and a literal string. It offers three lookups: by literal, by name and by integer.
 * Each one returns null, not an exception, when nothing matches.
 */
package be.seldetor.emr.common.enums.management;

import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A representation of the literals of the enumeration '<em><b>Letter Template Type</b></em>',
 * and utility methods for working with them.
 */
public enum LetterTemplateType implements Enumerator
{
  /**
   * The '<em><b>LETTER</b></em>' literal object.
   * @see #LETTER_VALUE
   */
  LETTER(0, "LETTER", "LETTER"),

  /**
   * The '<em><b>ATTEST</b></em>' literal object.
   * @see #ATTEST_VALUE
   */
  ATTEST(1, "ATTEST", "ATTEST");

  /**
   * The '<em><b>LETTER</b></em>' literal value.
   * @see #LETTER
   */
  public static final int LETTER_VALUE = 0;

  /**
   * The '<em><b>ATTEST</b></em>' literal value.
   * @see #ATTEST
   */
  public static final int ATTEST_VALUE = 1;

  /**
   * An array of all the '<em><b>Letter Template Type</b></em>' enumerators.
   */
  private static final LetterTemplateType[] VALUES_ARRAY =
    new LetterTemplateType[]
    {
      LETTER,
      ATTEST,
    };

  /**
   * A public read-only list of all the '<em><b>Letter Template Type</b></em>' enumerators.
   */
  public static final List<LetterTemplateType> VALUES = List.of(VALUES_ARRAY);

  /**
   * Returns the '<em><b>Letter Template Type</b></em>' literal with the specified literal value.
   */
  public static LetterTemplateType get(String literal)
  {
    // Matches on toString(), which returns the literal. A null or unknown literal matches nothing,
    // so get("X") or get(null) ends with the null below.
    for (int i = 0; i < VALUES_ARRAY.length; ++i)
    {
      LetterTemplateType result = VALUES_ARRAY[i];
      if (result.toString().equals(literal))
      {
        return result;
      }
    }
    return null;
  }

  /**
   * Returns the '<em><b>Letter Template Type</b></em>' literal with the specified name.
   */
  public static LetterTemplateType getByName(String name)
  {
    // Compares getName(); since name and literal are the same string for both constants, this
    // lookup and get(String) currently return the same results.
    for (int i = 0; i < VALUES_ARRAY.length; ++i)
    {
      LetterTemplateType result = VALUES_ARRAY[i];
      if (result.getName().equals(name))
      {
        return result;
      }
    }
    return null;
  }

  /**
   * Returns the '<em><b>Letter Template Type</b></em>' literal with the specified integer value.
   */
  public static LetterTemplateType get(int value)
  {
    // Switches on the int constants, so get(0) returns LETTER, get(1) returns ATTEST and any other
    // value, e.g. 2, falls through to null.
    switch (value)
    {
      case LETTER_VALUE: return LETTER;
      case ATTEST_VALUE: return ATTEST;
    }
    return null;
  }

  /**
   * Only this class can construct instances.
   */
  private LetterTemplateType(int value, String name, String literal)
  {
    // The value passed here must equal the matching LETTER_VALUE or ATTEST_VALUE constant, or
    // get(int) and getValue() would disagree.
    this.value = value;
    this.name = name;
    this.literal = literal;
  }

  /**
   * The value of the '<em><b>Letter Template Type</b></em>' literal object.
   */
  private final int value;

  /**
   * The name of the '<em><b>Letter Template Type</b></em>' literal object.
   */
  private final String name;

  /**
   * The literal value of the '<em><b>Letter Template Type</b></em>' literal object.
   */
  private final String literal;

  /**
   * Returns the literal value of the enumerator, which is its string representation.
   */
  @Override
  public String toString()
  {
    // Returns the literal, not the Java constant name; get(String) relies on this, so changing
    // toString changes what that lookup accepts.
    return literal;
  }

  /**
   * Returns the integer value of the enumerator.
   */
  @Override
  public int getValue()
  {
    return value;
  }

  /**
   * Returns the name of the enumerator.
   */
  @Override
  public String getName()
  {
    return name;
  }

  /**
   * Returns the literal value of the enumerator, which is its string representation.
   */
  @Override
  public String getLiteral()
  {
    return literal;
  }

} //LetterTemplateType
