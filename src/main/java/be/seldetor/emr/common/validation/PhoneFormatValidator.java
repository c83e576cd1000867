/*
 * Accepts phone numbers written in international form with the +32 country code; the same rule is
 * also exposed as a static helper.
 */
package be.seldetor.emr.common.validation;

import be.seldetor.emr.common.validation.constraints.PhoneFormat;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * PhoneFormatValidator class.
 */
public class PhoneFormatValidator implements ConstraintValidator<PhoneFormat, String> {

   /**
    * Requires the literal prefix +32 followed by one or more digits and nothing else. For example
    * "+3225551234" passes, while "+32 2 555" and "025551234" fail; blank or null input passes.
    */
   private static final Pattern PHONE_PATTERN = Pattern.compile("^\\+32[0-9]+$");
   private PhoneFormat phoneFormat;

   public static boolean isValid(final String phoneNumber) {
      return StringUtils.isBlank(phoneNumber) || PHONE_PATTERN.matcher(phoneNumber).matches();
   }

   @Override
   public void initialize(final PhoneFormat phoneFormat) {
      this.phoneFormat = phoneFormat;
   }

   @Override
   public boolean isValid(final String phoneNumber, final ConstraintValidatorContext context) {
      return isValid(phoneNumber);
   }
}
