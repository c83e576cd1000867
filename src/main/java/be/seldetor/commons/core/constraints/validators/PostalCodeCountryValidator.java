/*
 * Cross-field check on an address. A Belgian postal code must be exactly four digits not starting
 * with zero, while any other country only needs a postal code of at most seven characters. A null
 * address passes.
 */
package be.seldetor.commons.core.constraints.validators;

import be.seldetor.commons.core.account.AddressDTO;
import be.seldetor.commons.core.constraints.PostalCodeCountry;
import be.seldetor.commons.core.domain.Country;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PostalCodeCountryValidator implements ConstraintValidator<PostalCodeCountry, AddressDTO> {

    /**
     * Examples: "1000" and "9999" match, while "0999" and "10000" do not.
     */
    private static final Pattern PATTERN = Pattern.compile("^[1-9][0-9]{3}$");

    @Override
    public boolean isValid(final AddressDTO address, final ConstraintValidatorContext context) {
        // A matcher is created on each call and then reset with the postal code.
        final Matcher matcher = PATTERN.matcher("");
        if (address == null) {
            return true;
        }
        // Only addresses whose country is BELGIUM take the pattern check.
        if (address.getCountry() == Country.BELGIUM) {
            boolean matches = address.getPostalCode() != null && matcher.reset(address.getPostalCode()).matches();
            context.disableDefaultConstraintViolation();
            context.buildConstraintViolationWithTemplate(context.getDefaultConstraintMessageTemplate())
                    .addPropertyNode("postalCode").addConstraintViolation();
            return matches;
        }
        // other countries only get a length check
        return address.getPostalCode() != null && address.getPostalCode().length() <= 7;
    }

}
