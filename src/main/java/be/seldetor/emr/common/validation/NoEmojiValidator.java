/*
 * Rejects any String that contains a UTF-16 surrogate char, which covers every code point outside
 * the Basic Multilingual Plane; blank or null input passes. The static isValid applies the same
 * rules outside Bean Validation.
 */
package be.seldetor.emr.common.validation;

import be.seldetor.emr.common.validation.constraints.NoEmoji;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;

/**
 * NoEmojiValidator class.
 */
public class NoEmojiValidator implements ConstraintValidator<NoEmoji, String> {

   private NoEmoji noEmoji;

   public static boolean isValid(final String input) {
      if (StringUtils.isBlank(input)) {
         return true;
      }

      int i = 0;
      final int sz = input.length();
      // Scans char by char, so the first surrogate found ends the scan with false.
      while (i < sz) {
         final char currentChar = input.charAt(i);

         // any surrogate char (character outside the BMP, e.g. an emoji) is rejected
         if (Character.isSurrogate(currentChar)) {
            return false;
         }
         i++;
      }
      return true;
   }

   @Override
   public void initialize(final NoEmoji noEmoji) {
      this.noEmoji = noEmoji;
   }

   @Override
   public boolean isValid(final String input, final ConstraintValidatorContext context) {
      return isValid(input);
   }
}
