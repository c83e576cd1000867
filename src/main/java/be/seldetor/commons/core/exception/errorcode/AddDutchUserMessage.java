/*
 * Dutch stage of the error-code builder's per-language user message. Each overload stores the
 * Dutch text and returns the French stage.
 */
package be.seldetor.commons.core.exception.errorcode;

import be.seldetor.commons.core.domain.Language;

import java.util.function.Function;
import java.util.function.Supplier;

public interface AddDutchUserMessage<C extends ErrorCode> {

    AddFrenchUserMessage<C> nl(Function<Language, String> labelSupplier);

    AddFrenchUserMessage<C> nl(Supplier<String> labelSupplier);

    AddFrenchUserMessage<C> nl(String userMessage);

    AddFrenchUserMessage<C> nl(String userMessage, Object arg);

    AddFrenchUserMessage<C> nl(String userMessage, Object arg1, Object arg2);

    /**
     * In FullErrorCodeBuilder, the argument overloads fill {} placeholders before the text is
     * stored.
     */
    AddFrenchUserMessage<C> nl(String userMessage, Object... args);

}
