/*
 * Auto-applied JPA converter for HealthcareActorIdType attributes that binds the shared base
 * converter to HEALTHCARE_ACTOR_ID; a column holding any other non-null text cannot be loaded.
 */
package be.seldetor.commons.core.converter.identifier;

import be.seldetor.commons.core.domain.identifier.HealthcareActorIdType;
import be.seldetor.commons.core.domain.identifier.Identifier;

import jakarta.persistence.Converter;

/**
 * Converts the {@link HealthcareActorIdType} from and to a
 * matching {@link String}.
 */
@Converter(autoApply = true)
public class HealthcareActorIdTypeAttributeConverter
    extends BaseTypeAttributeConverter<HealthcareActorIdType> {

  public HealthcareActorIdTypeAttributeConverter() {
    super(Identifier.Type.HEALTHCARE_ACTOR_ID);
  }
}
