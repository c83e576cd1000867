/*
 * Looks up the texts of the user interface in the message bundle, in the language of the user or
 * in a language asked for. Keys with parameters are filled in with MessageFormat; an enum
 * constant is looked up under "SimpleName.CONSTANT". A key the bundle lacks is returned as it is.
 */
package be.seldetor.emr.common.utils;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import be.seldetor.emr.common.enums.Language;

public final class I18NUtility {

    /** Base name of the message bundle: messages.properties, messages_nl_BE.properties, ... */
    public static final String BUNDLE_BASE_NAME = "messages";

    private static Language language = Language.getValue(Locale.getDefault());

    private static ResourceBundle resourceBundle;

    private I18NUtility() {
    }

    /** Switches the user interface to the given language. */
    public static synchronized void setResourceBundle(final Language newLanguage) {
        language = newLanguage;
        resourceBundle = getBundle(newLanguage);
    }

    public static synchronized ResourceBundle getResourceBundle() {
        if (resourceBundle == null) {
            resourceBundle = getBundle(language);
        }
        return resourceBundle;
    }

    public static Language getLanguage() {
        return language;
    }

    public static ResourceBundle getBundle(final Language bundleLanguage) {
        return ResourceBundle.getBundle(BUNDLE_BASE_NAME, bundleLanguage.getLocale());
    }

    public static boolean containsKey(final String key) {
        return key != null && getResourceBundle().containsKey(key);
    }

    public static String getMessage(final String key) {
        return lookup(getResourceBundle(), key);
    }

    public static String getMessage(final String key, final Object... params) {
        return format(getMessage(key), params);
    }

    public static String getMessage(final String key, final Language messageLanguage) {
        return getMessageForLanguage(key, messageLanguage);
    }

    public static String getMessage(final Enum<?> value) {
        return value == null ? null : getMessage(enumKey(value));
    }

    public static String getMessage(final Enum<?> value, final Language messageLanguage) {
        return getMessageForLanguage(value, messageLanguage);
    }

    public static String getMessageForLanguage(final Enum<?> value, final Language messageLanguage) {
        return value == null ? null : getMessageForLanguage(enumKey(value), messageLanguage);
    }

    /** Without a language the user's language is used. */
    public static String getMessageForLanguage(final String key, final Language messageLanguage, final Object... params) {
        final ResourceBundle bundle = messageLanguage == null ? getResourceBundle() : getBundle(messageLanguage);
        return format(lookup(bundle, key), params);
    }

    /** The form with the parameters before the language. */
    public static String getMessageForLanguage(final String key, final Object[] params, final Language messageLanguage) {
        return getMessageForLanguage(key, messageLanguage, params);
    }

    public static String getMessageFromParams(final String key, final Object... params) {
        return getMessage(key, params);
    }

    public static String getMessageFromParamsWithLanguage(final String key, final Language messageLanguage, final Object... params) {
        return getMessageForLanguage(key, messageLanguage, params);
    }

    private static String enumKey(final Enum<?> value) {
        return value.getDeclaringClass().getSimpleName() + "." + value.name();
    }

    private static String lookup(final ResourceBundle bundle, final String key) {
        if (key == null) {
            return null;
        }
        try {
            return bundle.getString(key);
        } catch (final MissingResourceException e) {
            return key;
        }
    }

    private static String format(final String pattern, final Object... params) {
        return pattern == null || params == null || params.length == 0 ? pattern : MessageFormat.format(pattern, params);
    }
}
