/*
 * Auto-applied JPA converter for SupportCardNumberType attributes that binds the shared base
 * converter to SUPPORT_CARD_NUMBER; a column holding any other non-null text makes the load throw
 * IllegalArgumentException.
 */
package be.seldetor.commons.core.converter.identifier;

import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.commons.core.domain.identifier.SupportCardNumberType;

import jakarta.persistence.Converter;

/**
 * Converts the {@link SupportCardNumberType} from and to a matching
 * {@link String}.
 */
@Converter(autoApply = true)
public class SupportCardNumberTypeAttributeConverter
    extends BaseTypeAttributeConverter<SupportCardNumberType> {

  public SupportCardNumberTypeAttributeConverter() {
    super(Identifier.Type.SUPPORT_CARD_NUMBER);
  }
}
