/*
 * Auto-applied JPA converter for UsernameType attributes that binds the shared base converter to
 * USERNAME; only USERNAME's string form maps back, and null passes through.
 */
package be.seldetor.commons.core.converter.identifier;

import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.commons.core.domain.identifier.UsernameType;

import jakarta.persistence.Converter;

/**
 * Converts the {@link UsernameType} from and to a matching
 * {@link String}.
 */
@Converter(autoApply = true)
public class UsernameTypeAttributeConverter
    extends BaseTypeAttributeConverter<UsernameType> {

  public UsernameTypeAttributeConverter() {
    super(Identifier.Type.USERNAME);
  }
}
