/*
 * Checks that a string parses as a java.time Duration, and null passes.
 */
package be.seldetor.commons.core.constraints.validators;

import be.seldetor.commons.core.constraints.ValidDuration;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.time.Duration;
import java.time.format.DateTimeParseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DurationValidator implements ConstraintValidator<ValidDuration, String> {

    private static final Logger LOGGER = LoggerFactory.getLogger(DurationValidator.class);

    /**
     * No annotation attributes are read, so there is nothing to set up.
     */
    @Override
    public void initialize(final ValidDuration constraintAnnotation) {
    }

    @Override
    public boolean isValid(final String duration, final ConstraintValidatorContext constraintValidatorContext) {
        if (duration == null) {
            return true;
        }
        try {
            // Duration.parse takes the ISO-8601 form, so "PT15M" and "P2DT3H" pass while "15
            // minutes" throws.
            Duration.parse(duration);
            return true;
        } catch (DateTimeParseException e) {
            // The parse error is only logged at debug level, and the caller sees a plain false
            // with no detail.
            LOGGER.debug("Could not parse duration [{}]", duration, e);
            return false;
        }
    }

}
