/*
 * French stage of the error-code builder. Every overload stores the French text and moves on to
 * the developer description, which finishes the error code.
 */
package be.seldetor.commons.core.exception.errorcode;

import be.seldetor.commons.core.domain.Language;

import java.util.function.Function;
import java.util.function.Supplier;

public interface AddFrenchUserMessage<C extends ErrorCode> {

    AddDeveloperDescription<C> fr(Function<Language, String> labelSupplier);

    AddDeveloperDescription<C> fr(Supplier<String> labelSupplier);

    AddDeveloperDescription<C> fr(String userMessage);

    AddDeveloperDescription<C> fr(String userMessage, Object arg);

    AddDeveloperDescription<C> fr(String userMessage, Object arg1, Object arg2);

    AddDeveloperDescription<C> fr(String userMessage, Object... args);

}
