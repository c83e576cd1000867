/*
 * Accepts http or https URLs, which may contain numbered placeholders, using commons-validator's
 * UrlValidator; blank input is invalid.
 */
package be.seldetor.emr.common.validation;

import be.seldetor.emr.common.validation.constraints.ValidUrl;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;

public class UrlValidator implements ConstraintValidator<ValidUrl, String> {

    private ValidUrl validUrl;

    public static boolean isValid(final String url) {
        if (StringUtils.isNotBlank(url)) {
            // Numbered placeholders such as {0} or {12} are replaced by the word dummy before
            // validation, so templated URLs are judged as if filled in.
            String toValidate = url.replaceAll("\\{\\d+\\}", "dummy");
            return new org.apache.commons.validator.routines.UrlValidator(new String[] { "http", "https" }).isValid(toValidate);
        }

        return false;
    }

    @Override
    public void initialize(final ValidUrl validUrl) {
        this.validUrl = validUrl;
    }

    @Override
    public boolean isValid(final String url, final ConstraintValidatorContext constraintValidatorContext) {
        return isValid(url);
    }

}
