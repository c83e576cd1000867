/*
 * Value type for 96-character hex profile ids, created by HealthcareProfileIdType.
 */
package be.seldetor.commons.core.domain.identifier;

public final class HealthcareProfileId extends AbstractIdentifier<HealthcareProfileId> {

  HealthcareProfileId(final String value) {
    super(Identifier.Type.HEALTHCARE_PROFILE_ID, value);
  }
}
