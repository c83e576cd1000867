/*
 * Auto-applied JPA converter for HealthcareProfileIdType attributes that binds the shared base
 * converter to HEALTHCARE_PROFILE_ID; any non-null column text other than that type's string form
 * is rejected on read.
 */
package be.seldetor.commons.core.converter.identifier;

import be.seldetor.commons.core.domain.identifier.HealthcareProfileIdType;
import be.seldetor.commons.core.domain.identifier.Identifier;

import jakarta.persistence.Converter;

/**
 * Converts the {@link HealthcareProfileIdType} from and to a matching
 * {@link String}.
 */
@Converter(autoApply = true)
public class HealthcareProfileIdTypeAttributeConverter
    extends BaseTypeAttributeConverter<HealthcareProfileIdType> {

  public HealthcareProfileIdTypeAttributeConverter() {
    super(Identifier.Type.HEALTHCARE_PROFILE_ID);
  }
}
