/*
 * Requires a String to consist only of ASCII digits.
 */
package be.seldetor.emr.common.validation;

import be.seldetor.emr.common.validation.constraints.NonAlphabetic;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

public class NonAlphabeticValidator implements ConstraintValidator<NonAlphabetic, String> {

   private static final String regEx = "[0-9]*";

   @Override
   public void initialize(final NonAlphabetic nonAlphabetic) {
   }

   @Override
   public boolean isValid(final String inputString, final ConstraintValidatorContext validatorContext) {
      // String.matches must cover the whole input, and [0-9]* allows zero digits. So the empty
      // string passes, null fails, and "12a" fails.
      return null != inputString && inputString.matches(regEx);
   }
}
