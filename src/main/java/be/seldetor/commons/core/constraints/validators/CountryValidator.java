/*
 * Accepts a country given as an ISO alpha-2 code in any letter case, and null passes.
 */
package be.seldetor.commons.core.constraints.validators;

import be.seldetor.commons.core.constraints.Country;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;

public class CountryValidator implements ConstraintValidator<Country, String> {

    @Override
    public boolean isValid(final String country, final ConstraintValidatorContext context) {
        if (country == null) {
            return true;
        }
        // Upper-casing first lets "be" match the same entry as "BE". The domain Country is written
        // out in full because the simple name refers to the imported annotation.
        return be.seldetor.commons.core.domain.Country.forIsoAlpha2Code(StringUtils.upperCase(country)) != null;
    }

}
