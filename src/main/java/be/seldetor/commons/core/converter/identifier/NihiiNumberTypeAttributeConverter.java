/*
 * Auto-applied JPA converter for NihiiNumberType attributes that binds the shared base converter
 * to NIHII; reading any other non-null column text throws IllegalArgumentException rather than
 * returning null.
 */
package be.seldetor.commons.core.converter.identifier;

import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.commons.core.domain.identifier.NihiiNumberType;

import jakarta.persistence.Converter;

/**
 * Converts the {@link NihiiNumberType} from and to a matching
 * {@link String}.
 */
@Converter(autoApply = true)
public class NihiiNumberTypeAttributeConverter
    extends BaseTypeAttributeConverter<NihiiNumberType> {

  public NihiiNumberTypeAttributeConverter() {
    super(Identifier.Type.NIHII);
  }
}
