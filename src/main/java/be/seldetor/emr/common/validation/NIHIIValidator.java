/*
 * Validates NIHII identifiers. The same rules are exposed as static helpers: isValid accepts blank
 * input or a value for which Identifier.Type.NIHII.of returns a present Optional. validOrNull
 * first reduces raw input to its digits and then applies the same check.
 */
package be.seldetor.emr.common.validation;

import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.emr.common.validation.constraints.NIHIIWellFormed;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;

/**
 * NIHIIValidator class.
 */
public class NIHIIValidator implements ConstraintValidator<NIHIIWellFormed, String> {

   private NIHIIWellFormed nihiiWellFormed;

   public static boolean isValid(final String value) {
      if (StringUtils.isBlank(value)) {
         return true;
      }
      return Identifier.Type.NIHII.of(value).isPresent();
   }

   public static String validOrNull(final String value) {
      if (value == null) {
         return null;
      }

      // Removes all non-digit characters, so "1-2345 678" becomes "12345678". Input with no digits
      // ends up empty and yields null instead of passing the blank rule.
      final String sanitized = value.trim().replaceAll("\\D+", "");
      if (!sanitized.isEmpty() && isValid(sanitized)) {
         return sanitized;
      }

      return null;
   }

   @Override
   public void initialize(final NIHIIWellFormed nihiiWellFormed) {
      this.nihiiWellFormed = nihiiWellFormed;
   }

   @Override
   public boolean isValid(final String value, final ConstraintValidatorContext constraintValidatorContext) {
      return isValid(value);
   }
}
