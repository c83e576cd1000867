/*
 * Auto-applied JPA converter for CbeNumberType attributes that binds the shared base converter to
 * CBE; reading accepts only CBE's string form and rejects any other non-null text.
 */
package be.seldetor.commons.core.converter.identifier;

import be.seldetor.commons.core.domain.identifier.CbeNumberType;
import be.seldetor.commons.core.domain.identifier.Identifier;

import jakarta.persistence.Converter;

/**
 * Converts the {@link CbeNumberType} from and to a matching
 * {@link String}.
 */
@Converter(autoApply = true)
public class CbeNumberTypeAttributeConverter
    extends BaseTypeAttributeConverter<CbeNumberType> {

  public CbeNumberTypeAttributeConverter() {
    super(Identifier.Type.CBE);
  }
}
