/*
 * Auto-applied JPA converter for HealthcareOrganizationNumberType attributes that binds the shared
 * base converter to HEALTHCARE_ORGANIZATION_NUMBER; stored text must equal that type's string
 * form, otherwise loading the entity throws IllegalArgumentException.
 */
package be.seldetor.commons.core.converter.identifier;

import be.seldetor.commons.core.domain.identifier.HealthcareOrganizationNumberType;
import be.seldetor.commons.core.domain.identifier.Identifier;

import jakarta.persistence.Converter;

/**
 * Converts the {@link HealthcareOrganizationNumberType} from and to a matching
 * {@link String}.
 */
@Converter(autoApply = true)
public class HealthcareOrganizationNumberTypeAttributeConverter
    extends BaseTypeAttributeConverter<HealthcareOrganizationNumberType> {

  public HealthcareOrganizationNumberTypeAttributeConverter() {
    super(Identifier.Type.HEALTHCARE_ORGANIZATION_NUMBER);
  }
}
