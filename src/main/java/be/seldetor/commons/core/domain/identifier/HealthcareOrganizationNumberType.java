/*
 * Parses healthcare organization numbers. of(String) accepts a string of 4 to 11 digits and wraps
 * it, and returns an empty Optional for anything else.
 */
package be.seldetor.commons.core.domain.identifier;

import java.util.Optional;
import java.util.regex.Pattern;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class HealthcareOrganizationNumberType extends AbstractIdentifierType<HealthcareOrganizationNumber> {

  private static final Logger LOGGER = LoggerFactory.getLogger(HealthcareOrganizationNumberType.class);
  /**
   * Digits only, from 4 to 11 of them: "1234" passes, while "123", "123456789012" and "12a4" do
   * not.
   */
  private static final Pattern PATTERN = Pattern.compile("^[0-9]{4,11}$");

  HealthcareOrganizationNumberType() {
    super("HEALTHCARE_ORGANIZATION_NUMBER", HealthcareOrganizationNumber.class);
  }

  @Override
  public Optional<HealthcareOrganizationNumber> of(final String identifier) {
    try {
      Validate.notBlank(identifier);
      // A failed check throws IllegalArgumentException, and the catch below turns that into an
      // empty result.
      Validate.isTrue(PATTERN.matcher(identifier).matches());
      return Optional.of(new HealthcareOrganizationNumber(identifier));

    } catch (final RuntimeException e) {
      // Failures are logged only at debug level together with their stack trace, so invalid input
      // leaves no trace at higher log levels.
      LOGGER.debug(e.getMessage(), e);
      return Optional.empty();
    }
  }
}
