/*
 * Validates a string as exactly nine ASCII digits and wraps it as a
 * PsychologistRegistrationNumber, returning empty with a debug log otherwise.
 */
package be.seldetor.commons.core.domain.identifier;

import java.util.Optional;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PsychologistRegistrationNumberType extends AbstractIdentifierType<PsychologistRegistrationNumber> {

    private static final Logger LOGGER = LoggerFactory.getLogger(PsychologistRegistrationNumberType.class);

    private static final String REGISTRATION_NUMBER_PATTERN_AS_STRING = "^\\d{9}$";
    private static final Pattern REGISTRATION_NUMBER_PATTERN = Pattern.compile(REGISTRATION_NUMBER_PATTERN_AS_STRING);

    PsychologistRegistrationNumberType() {
        super("PSYCHOLOGIST_REGISTRATION_NR", PsychologistRegistrationNumber.class);
    }

    @Override
    public Optional<PsychologistRegistrationNumber> of(final String identifier) {
        // Null, empty and whitespace-only input stop here, which also keeps null away from the
        // matcher below.
        if(StringUtils.isBlank(identifier)) {
            LOGGER.debug("A psychologist registration number cannot be empty.");
            return Optional.empty();
        }
        // Only digits are allowed, with no separators, so 123456789 passes while 123.456.789 or
        // 12345678 fail; the input is logged as given.
        if (!REGISTRATION_NUMBER_PATTERN.matcher(identifier).matches()) {
            LOGGER.debug("[{}] is invalid. Psychologist registration number must consist of 9 digits.", identifier);
            return Optional.empty();
        }
        return Optional.of(new PsychologistRegistrationNumber(identifier));
    }
}
