/*
 * English stage that opens the exception builder's per-language user message chain. Each overload
 * records the English text and hands back the Dutch stage.
 */
package be.seldetor.commons.core.exception.builder;

import be.seldetor.commons.core.domain.Language;
import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.errorcode.ErrorCode;

import java.util.function.Function;
import java.util.function.Supplier;

public interface AddEnglishUserMessageStep<T extends BaseRuntimeException, C extends ErrorCode<T>> {

    /**
     * The overloads match those of the Dutch and French stages: computed text through a Function
     * or Supplier, or a string with none, one, two or many arguments.
     */
    AddDutchUserMessageStep<T, C> en(Function<Language, String> labelSupplier);

    AddDutchUserMessageStep<T, C> en(Supplier<String> labelSupplier);

    AddDutchUserMessageStep<T, C> en(String labelKey);

    AddDutchUserMessageStep<T, C> en(String labelKey, Object arg);

    AddDutchUserMessageStep<T, C> en(String labelKey, Object arg1, Object arg2);

    AddDutchUserMessageStep<T, C> en(String labelKey, Object... args);

}
