/*
 * Checks a city name. Null passes, an empty or whitespace-only value fails, and otherwise at most
 * 64 characters are allowed, so a 65-character name is rejected.
 */
package be.seldetor.commons.core.constraints.validators;

import be.seldetor.commons.core.constraints.City;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;

public class CityValidator implements ConstraintValidator<City, String> {

    @Override
    public boolean isValid(final String city, final ConstraintValidatorContext constraintValidatorContext) {
        if (city == null) {
            return true;
        }
        if (StringUtils.isBlank(city)) {
            return false;
        }
        return city.length() <= 64;
    }

}
