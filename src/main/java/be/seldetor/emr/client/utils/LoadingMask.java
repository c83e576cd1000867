/*
 * A loading overlay whose message is either fixed text or a localisation key that follows the
 * user's language.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.AbstractMask;

import javafx.beans.binding.StringBinding;
import javafx.beans.value.ObservableValue;

public class LoadingMask extends AbstractMask {

    public LoadingMask() {
        super(I18NUtility.getMessage("general.loading.data"));
    }

    /**
     * The message is shown as given, not looked up as a key.
     */
    public LoadingMask(final String message) {
        super(message);
    }

    /**
     * Creates a new instance of LoadingMask
     *
     * @param languageProperty The property for the language chosen by the User
     */
    public LoadingMask(final ObservableValue<Language> languageProperty) {
        this("general.loading.data", languageProperty);
    }

    /**
     * Creates a new instance of LoadingMask.
     *
     * @param key The key for the message to display
     * @param languageProperty The property for the language chosen by the User
     */
    public LoadingMask(final String key, final ObservableValue<Language> languageProperty) {
        super(I18NUtility.getMessage(key));
        // The binding recomputes the message each time the language property changes, using the
        // language-independent lookup while the language is null. Once bound, the mask message can
        // no longer be set directly.
        maskMessageProperty().bind(new StringBinding() {
            {
                bind(languageProperty);
            }

            @Override
            protected String computeValue() {
                Language language = languageProperty.getValue();
                if (language == null) {
                    return I18NUtility.getMessage(key);
                }
                return I18NUtility.getMessageForLanguage(key, language);
            }
        });
    }
}
