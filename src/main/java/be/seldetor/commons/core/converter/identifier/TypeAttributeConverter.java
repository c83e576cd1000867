/*
 * Auto-applied JPA converter for the general Identifier.Type. It writes the type's string form
 * and, on read, looks the name up with forName, so any type known there round-trips. Null maps to
 * null in both directions.
 */
package be.seldetor.commons.core.converter.identifier;

import be.seldetor.commons.core.domain.identifier.Identifier;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import org.springframework.lang.Nullable;

/**
 * Converts the {@link Identifier.Type} from and to a matching
 * {@link String}.
 */
@Converter(autoApply = true)
public class TypeAttributeConverter
    implements AttributeConverter<Identifier.Type, String> {

  @Override
  @Nullable
  public String convertToDatabaseColumn(final Identifier.Type type) {
    return type == null ? null : type.asString();
  }

  @Override
  @Nullable
  public Identifier.Type convertToEntityAttribute(final String name) {
    if (name == null) {
      return null;
    }
    var type = Identifier.Type.forName(name);
    // A null from forName means the name is unknown, and it is turned into an error here so an
    // unrecognised column value never loads as a null type.
    if (type == null) {
      throw new IllegalArgumentException("Unsupported type: " + name);
    }
    return type;
  }
}
