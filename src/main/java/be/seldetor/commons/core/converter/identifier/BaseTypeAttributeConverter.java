/*
 * Shared JPA converter for identifier types that each map to a single fixed value. Writing stores
 * the given type's string form. Reading accepts only the string of the type passed to the
 * constructor. Subclasses only supply that type.
 */
package be.seldetor.commons.core.converter.identifier;

import be.seldetor.commons.core.domain.identifier.Identifier;

import jakarta.persistence.AttributeConverter;

import org.apache.commons.lang3.Validate;

/**
 * {@link jakarta.persistence.AttributeConverter} to convert one type to and
 * from a {@link String}.
 */
public abstract class BaseTypeAttributeConverter<T extends Identifier.Type>
    implements AttributeConverter<T, String> {

  private final T type;

  public BaseTypeAttributeConverter(final T type) {
    // A null type is refused at construction, because every read compares the column text against
    // it.
    this.type = Validate.notNull(type);
  }

  @Override
  public String convertToDatabaseColumn(final T type) {
    return type == null ? null : type.asString();
  }

  @Override
  public T convertToEntityAttribute(final String name) {
    if (name == null) {
      return null;
    }
    // The comparison is exact and case-sensitive against asString, the same form that
    // convertToDatabaseColumn writes.
    if ((type.asString()).equals(name)) {
      return type;
    }
    // Any other non-null text, such as another type's name, fails the load rather than mapping to
    // null.
    throw new IllegalArgumentException(
        "Unsupported value for type [" + type + "]: " + name);
  }
}
