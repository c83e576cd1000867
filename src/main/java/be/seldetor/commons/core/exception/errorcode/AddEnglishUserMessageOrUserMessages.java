/*
 * First stage after an error code is started. Giving all three languages at once jumps straight to
 * the developer description, while giving English alone continues through Dutch and French.
 */
package be.seldetor.commons.core.exception.errorcode;

import be.seldetor.commons.core.domain.Language;
import be.seldetor.commons.core.domain.i18n.I18NString;

import java.util.function.Function;
import java.util.function.Supplier;

public interface AddEnglishUserMessageOrUserMessages<C extends ErrorCode> {

    AddDeveloperDescription<C> userMessage(I18NString userMessage);

    AddDeveloperDescription<C> userMessages(Function<Language, String> labelSupplier);

    /**
     * The bundle and key variants read the same key from one resource bundle per language.
     */
    AddDeveloperDescription<C> userMessages(String boundle, String key);

    AddDeveloperDescription<C> userMessages(String boundle, String key, Object... args);

    AddDutchUserMessage<C> en(Function<Language, String> labelSupplier);

    AddDutchUserMessage<C> en(Supplier<String> labelSupplier);

    AddDutchUserMessage<C> en(String userMessage);

    AddDutchUserMessage<C> en(String userMessage, Object arg);

    AddDutchUserMessage<C> en(String userMessage, Object arg1, Object arg2);

    AddDutchUserMessage<C> en(String userMessage, Object... args);

}
