/*
 * Dutch stage of the exception builder's per-language user message chain. Every overload returns
 * the French stage, so this chain always runs English, then Dutch, then French.
 */
package be.seldetor.commons.core.exception.builder;

import be.seldetor.commons.core.domain.Language;
import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.errorcode.ErrorCode;

import java.util.function.Function;
import java.util.function.Supplier;

public interface AddDutchUserMessageStep<T extends BaseRuntimeException, C extends ErrorCode<T>> {

    /**
     * The Function and Supplier overloads let the Dutch text be computed rather than passed
     * directly.
     */
    AddFrenchUserMessageStep<T, C> nl(Function<Language, String> labelSupplier);

    AddFrenchUserMessageStep<T, C> nl(Supplier<String> labelSupplier);

    AddFrenchUserMessageStep<T, C> nl(String labelKey);

    /**
     * When one or two arguments are passed, Java picks these fixed-arity overloads over the
     * varargs one.
     */
    AddFrenchUserMessageStep<T, C> nl(String labelKey, Object arg);

    AddFrenchUserMessageStep<T, C> nl(String labelKey, Object arg1, Object arg2);

    AddFrenchUserMessageStep<T, C> nl(String labelKey, Object... args);

}
