/*
 * Checks the format of an application id, and null passes.
 */
package be.seldetor.commons.core.constraints.validators;

import be.seldetor.commons.core.constraints.ApplicationId;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.util.regex.Pattern;

public class ApplicationIdValidator implements ConstraintValidator<ApplicationId, String> {

    /**
     * The whole string must match, with up to 30 characters from uppercase letters, digits and the
     * listed symbols and space. "MYAPP 2" passes, "myapp" fails on case, and 31 characters fail on
     * length.
     */
    private static final Pattern VALIDATION_REGEX = Pattern.compile("[A-Z0-9-_ ]{0,30}");

    @Override
    public boolean isValid(final String applicationId, final ConstraintValidatorContext constraintValidatorContext) {
        if (applicationId == null) {
            return true;
        }
        return VALIDATION_REGEX.matcher(applicationId).matches();
    }

}
