/*
 * Requires a String to contain no ASCII space character.
 */
package be.seldetor.emr.common.validation;

import be.seldetor.emr.common.validation.constraints.NoSpaces;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;

public class NoSpacesValidator implements ConstraintValidator<NoSpaces, String> {

   @Override
   public void initialize(NoSpaces noSpaces) {
   }

   @Override
   public boolean isValid(String value, ConstraintValidatorContext context) {
      // Null passes, because StringUtils.contains returns false for null; tabs and other
      // whitespace are not rejected.
      return !StringUtils.contains(value, " ");
   }

}
