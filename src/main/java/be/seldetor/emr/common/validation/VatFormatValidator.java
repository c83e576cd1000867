/*
 * Accepts a blank VAT value or one of exactly ten characters matching VAT_PATTERN, and can be used
 * both statically and as a constraint.
 */
package be.seldetor.emr.common.validation;

import be.seldetor.emr.common.validation.constraints.VatFormat;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class VatFormatValidator implements ConstraintValidator<VatFormat, String> {

    private static final Pattern VAT_PATTERN = Pattern.compile("^[0,1][0-9]{9}$");

    private VatFormat vatFormat;

    public static boolean isValid(final String vat) {
        // Blank input passes, so this check alone never rejects a missing value. "0123456789"
        // passes, while a nine-digit value fails the anchored length.
        return StringUtils.isBlank(vat) || VAT_PATTERN.matcher(vat).matches();
    }

    @Override
    public void initialize(final VatFormat vatFormat) {
        this.vatFormat = vatFormat;
    }

    @Override
    public boolean isValid(final String vat, final ConstraintValidatorContext constraintValidatorContext) {
        return isValid(vat);
    }

}
