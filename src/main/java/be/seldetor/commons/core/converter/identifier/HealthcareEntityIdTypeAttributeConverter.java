/*
 * Auto-applied JPA converter for HealthcareEntityIdType attributes that binds the shared base
 * converter to HEALTHCARE_ENTITY_ID; reading accepts only that type's exact string form and passes
 * null through.
 */
package be.seldetor.commons.core.converter.identifier;

import be.seldetor.commons.core.domain.identifier.HealthcareEntityIdType;
import be.seldetor.commons.core.domain.identifier.Identifier;

import jakarta.persistence.Converter;

/**
 * Converts the {@link HealthcareEntityIdType} from and to a
 * matching {@link String}.
 */
@Converter(autoApply = true)
public class HealthcareEntityIdTypeAttributeConverter
    extends BaseTypeAttributeConverter<HealthcareEntityIdType> {

  public HealthcareEntityIdTypeAttributeConverter() {
    super(Identifier.Type.HEALTHCARE_ENTITY_ID);
  }
}
