/*
 * Base for identifier types; each has a name and the identifier class it produces, and subclasses
 * add parsing through of. The constructor enforces the name format, so every type name is
 * upper-case words joined by single underscores and at most 30 characters long.
 */
package be.seldetor.commons.core.domain.identifier;

import java.util.Objects;
import java.util.regex.Pattern;

import org.apache.commons.lang3.Validate;

abstract class AbstractIdentifierType<T extends Identifier> implements Identifier.Type<T> {

  /**
   * Allows uppercase letters only, with single underscores between groups and none at either end,
   * and needs at least two letters. ACCOUNT_ID and CBE match; A, ACCOUNT__ID and _ID do not.
   */
  private static final String TYPE_NAME_PATTERN_AS_STRING = "^([A-Z]+_?)+[A-Z]+$";
  private static final Pattern TYPE_NAME_PATTERN = Pattern.compile(TYPE_NAME_PATTERN_AS_STRING);

  private static final int TYPE_NAME_MAX_LENGTH = 30;

  private final String name;
  private final Class<T> implementation;

  AbstractIdentifierType(final String name, final Class<T> implementation) {

    // Blank names fail here, before the pattern check.
    Validate.notBlank(name);

    Validate.isTrue(
        TYPE_NAME_PATTERN.matcher(name).matches(),
        "["
            + name
            + "] is invalid. "
            + "An "
            + "identifierType"
            + " should be of form ["
            + TYPE_NAME_PATTERN_AS_STRING
            + "]");

    Validate.isTrue(
        name.length() <= TYPE_NAME_MAX_LENGTH,
        "["
            + name
            + "] is invalid. "
            + "An "
            + "identifierType"
            + " should be at max ["
            + TYPE_NAME_MAX_LENGTH
            + "] characters long");

    this.name = name;
    this.implementation = Validate.notNull(implementation);
  }

  @Override
  public final String asString() {
    return name;
  }

  @Override
  public final Class<T> getImplementationType() {
    return implementation;
  }

  @Override
  public int hashCode() {
    // Equality and hash use the name only, so two types of the same class with the same name are
    // equal whatever implementation class they carry.
    return Objects.hash(name);
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    final AbstractIdentifierType<?> that = (AbstractIdentifierType<?>) o;
    return Objects.equals(name, that.name);
  }

  @Override
  public String toString() {
    return name;
  }
}
