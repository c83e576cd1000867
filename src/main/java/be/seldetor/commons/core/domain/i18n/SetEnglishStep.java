/*
 * First builder step, returned by I18NString.builder(). It accepts the English label as a literal,
 * a supplier, a language function, or an SLF4J-style pattern with arguments.
 */
package be.seldetor.commons.core.domain.i18n;

import be.seldetor.commons.core.domain.Language;

import java.util.function.Function;
import java.util.function.Supplier;

public interface SetEnglishStep {

  /**
   * The function receives Language.EN.
   */
  SetDutchStep en(Function<Language, String> labelSupplier);

  SetDutchStep en(Supplier<String> labelSupplier);

  SetDutchStep en(String en);

  SetDutchStep en(String label, Object arg);

  SetDutchStep en(String label, Object arg1, Object arg2);

  SetDutchStep en(String label, Object... args);
}
