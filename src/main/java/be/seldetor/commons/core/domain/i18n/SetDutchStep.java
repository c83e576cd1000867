/*
 * Second builder step: supplies the Dutch label in the same forms as the English step, or copies
 * the English one, and returns the French step.
 */
package be.seldetor.commons.core.domain.i18n;

import be.seldetor.commons.core.domain.Language;

import java.util.function.Function;
import java.util.function.Supplier;

public interface SetDutchStep {

  /**
   * The function receives Language.NL.
   */
  SetFrenchStep nl(Function<Language, String> labelSupplier);

  SetFrenchStep nl(Supplier<String> labelSupplier);

  SetFrenchStep nl(String nl);

  SetFrenchStep nl(String label, Object arg);

  SetFrenchStep nl(String label, Object arg1, Object arg2);

  SetFrenchStep nl(String label, Object... args);

  /**
   * Takes the label already set by the English step.
   */
  SetFrenchStep nlAsEn();
}
