/*
 * Requires a String to be non-blank and to have at most the annotation's value lines.
 */
package be.seldetor.emr.common.validation;

import be.seldetor.emr.common.validation.constraints.MaxNumberOfLines;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;

public class MaxNumberOfLinesValidator implements ConstraintValidator<MaxNumberOfLines, String> {
   private int maxLines;

   @Override
   public void initialize(final MaxNumberOfLines constraintAnnotation) {
      this.maxLines = constraintAnnotation.value();
   }

   @Override
   public boolean isValid(final String value, final ConstraintValidatorContext context) {
      // Lines are counted by splitting on \n, and String.split drops trailing empty parts, so
      // "a\nb\n" counts as 2. Blank or null input always fails.
      return StringUtils.isNotBlank(value) && value.split("\n").length <= maxLines;
   }

   /**
    * Sets the limit without going through initialize.
    */
   protected void setMaxLines(final int maxLines) {
      this.maxLines = maxLines;
   }
}
