/*
 * Accepts null or any string Spring's media type parser can parse, such as "application/json"; a
 * parse failure becomes a false result instead of an exception.
 */
package be.seldetor.commons.core.constraints.validators;

import be.seldetor.commons.core.constraints.MediaType;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.springframework.http.InvalidMediaTypeException;

public class MediaTypeValidator implements ConstraintValidator<MediaType, String> {

    @Override
    public boolean isValid(final String type, final ConstraintValidatorContext context) {
        if (type == null) {
            return true;
        }
        try {
            // The parsed value is discarded; only whether parsing throws matters.
            org.springframework.http.MediaType.parseMediaType(type);
            return true;
        } catch (InvalidMediaTypeException e) {
            return false;
        }
    }

}
