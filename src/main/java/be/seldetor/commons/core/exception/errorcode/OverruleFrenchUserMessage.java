/*
 * Final stage of the user-message chain: every fr overload records the French text and returns the
 * finished error code of type C.
 */
package be.seldetor.commons.core.exception.errorcode;

import be.seldetor.commons.core.domain.Language;

import java.util.function.Function;
import java.util.function.Supplier;

public interface OverruleFrenchUserMessage<C extends ErrorCode> {

    C fr(Function<Language, String> labelSupplier);

    C fr(Supplier<String> labelSupplier);

    C fr(String userMessage);

    C fr(String userMessage, Object arg1);

    C fr(String userMessage, Object arg1, Object arg2);

    C fr(String userMessage, Object... args);

}
