/*
 * Requires a String to be non-null and to contain at least one non-whitespace character. For
 * example "   " and null fail, while " a " passes.
 */
package be.seldetor.emr.common.validation;

import be.seldetor.emr.common.validation.constraints.NotBlank;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;

public class NotBlankValidator implements ConstraintValidator<NotBlank, String> {

   @Override
   public void initialize(final NotBlank notBlank) {
   }

   @Override
   public boolean isValid(final String value, final ConstraintValidatorContext constraintValidatorContext) {
      return StringUtils.isNotBlank(value);
   }
}
