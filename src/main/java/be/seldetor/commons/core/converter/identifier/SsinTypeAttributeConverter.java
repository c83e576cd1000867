/*
 * Auto-applied JPA converter for SsinType attributes that binds the shared base converter to SSIN;
 * only SSIN's string form reads back, and anything else fails the load.
 */
package be.seldetor.commons.core.converter.identifier;

import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.commons.core.domain.identifier.SsinType;

import jakarta.persistence.Converter;

/**
 * Converts the {@link SsinType} from and to a matching
 * {@link String}.
 */
@Converter(autoApply = true)
public class SsinTypeAttributeConverter extends
    BaseTypeAttributeConverter<SsinType> {

  public SsinTypeAttributeConverter() {
    super(Identifier.Type.SSIN);
  }
}
