/*
 * Auto-applied JPA converter for SiteNumberType attributes that binds the shared base converter to
 * SITE_NUMBER; stored text is accepted only when it matches that type's string form exactly.
 */
package be.seldetor.commons.core.converter.identifier;

import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.commons.core.domain.identifier.SiteNumberType;

import jakarta.persistence.Converter;

/**
 * Converts the {@link SiteNumberType} from and to a matching
 * {@link String}.
 */
@Converter(autoApply = true)
public class SiteNumberTypeAttributeConverter
    extends BaseTypeAttributeConverter<SiteNumberType> {

  public SiteNumberTypeAttributeConverter() {
    super(Identifier.Type.SITE_NUMBER);
  }
}
