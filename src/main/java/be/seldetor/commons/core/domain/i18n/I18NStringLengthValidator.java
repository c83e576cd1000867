package be.seldetor.commons.core.domain.i18n;

import be.seldetor.commons.core.domain.Language;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.util.Collection;
import java.util.Map;

public class I18NStringLengthValidator implements ConstraintValidator<Length, I18NString> {

  private int min;
  private int max;

  /**
   * Called once per constraint before isValid; it copies the bounds so isValid does not read the
   * annotation again.
   */
  @Override
  public void initialize(final Length length) {
    this.min = length.min();
    this.max = length.max();
  }

  @Override
  public boolean isValid(
      final I18NString value, final ConstraintValidatorContext context) {

    boolean result = true;

    if (value != null) {
      final Map<Language, String> allLabels = value.getAllLabels();
      final Collection<String> values = allLabels.values();
      for (final String v : values) {
        // String.length counts UTF-16 units. With min 2 and max 5, the labels "ab", "abcdef" and
        // "abc" fail because 6 is greater than 5.
        final int length = v.length();
        if (length < min || length > max) {
          result = false;
        }
      }
    }
    return result;
  }
}
