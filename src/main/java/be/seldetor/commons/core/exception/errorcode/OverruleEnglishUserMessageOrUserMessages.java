/*
 * Entry stage of the user-message chain. userMessage and userMessages set every language at once
 * and return the finished code C, while each en overload records English only and returns the
 * Dutch stage.
 */
package be.seldetor.commons.core.exception.errorcode;

import be.seldetor.commons.core.domain.Language;
import be.seldetor.commons.core.domain.i18n.I18NString;

import java.util.function.Function;
import java.util.function.Supplier;

public interface OverruleEnglishUserMessageOrUserMessages<C extends ErrorCode> {

    C userMessage(I18NString userMessage);

    C userMessages(Function<Language, String> labelSupplier);

    /**
     * bundle is a ResourceBundle base name, and key is looked up in it for each language.
     */
    C userMessages(String bundle, String key);

    OverruleDutchUserMessage<C> en(Function<Language, String> labelSupplier);

    OverruleDutchUserMessage<C> en(Supplier<String> labelSupplier);

    OverruleDutchUserMessage<C> en(String userMessage);

    OverruleDutchUserMessage<C> en(String userMessage, Object arg1);

    OverruleDutchUserMessage<C> en(String userMessage, Object arg1, Object arg2);

    OverruleDutchUserMessage<C> en(String userMessage, Object... args);
}
