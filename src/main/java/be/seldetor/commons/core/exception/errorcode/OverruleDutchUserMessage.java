/*
 * Second stage of the user-message chain: each nl overload records the Dutch text and returns the
 * French stage, so a caller cannot finish a code without also supplying French.
 */
package be.seldetor.commons.core.exception.errorcode;

import be.seldetor.commons.core.domain.Language;

import java.util.function.Function;
import java.util.function.Supplier;

public interface OverruleDutchUserMessage<C extends ErrorCode> {

    OverruleFrenchUserMessage<C> nl(Function<Language, String> labelSupplier);

    OverruleFrenchUserMessage<C> nl(Supplier<String> labelSupplier);

    OverruleFrenchUserMessage<C> nl(String userMessage);

    OverruleFrenchUserMessage<C> nl(String userMessage, Object arg1);

    OverruleFrenchUserMessage<C> nl(String userMessage, Object arg1, Object arg2);

    OverruleFrenchUserMessage<C> nl(String userMessage, Object... args);

}
