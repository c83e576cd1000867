/*
 * Last builder step: each method takes or copies the French label and returns the finished
 * I18NString, so no further step can follow.
 */
package be.seldetor.commons.core.domain.i18n;

import be.seldetor.commons.core.domain.Language;

import java.util.function.Function;
import java.util.function.Supplier;

public interface SetFrenchStep {

  /**
   * The function receives Language.FR.
   */
  I18NString fr(Function<Language, String> labelSupplier);

  I18NString fr(Supplier<String> labelSupplier);

  I18NString fr(String label);

  I18NString fr(String label, Object arg);

  I18NString fr(String label, Object arg1, Object arg2);

  I18NString fr(String label, Object... args);

  /**
   * Reuses the English label as French instead of a new one.
   */
  I18NString frAsEn();

  I18NString frAsNl();
}
