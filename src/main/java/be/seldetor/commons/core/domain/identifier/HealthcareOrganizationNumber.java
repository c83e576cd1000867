/*
 * Value type for healthcare organization numbers, built only through its type's validating
 * factory.
 */
package be.seldetor.commons.core.domain.identifier;

public final class HealthcareOrganizationNumber extends AbstractIdentifier<HealthcareOrganizationNumber> {

  HealthcareOrganizationNumber(final String value) {
    super(Identifier.Type.HEALTHCARE_ORGANIZATION_NUMBER, value);
  }
}
