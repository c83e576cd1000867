/*
 * Enumerates the four supported languages and maps them to Belgian locales and back. Lookups match
 * enum names case-insensitively; the single-argument variants return null when nothing matches,
 * and the two-argument variants return the given default instead.
 */
package be.seldetor.commons.core.domain;

import be.seldetor.commons.core.util.MoreCollectors;

import java.util.Locale;
import java.util.stream.Stream;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.lang.Nullable;

public enum Language {
    NL,
    FR,
    EN,
    DE;

    public Locale toLocale() {
        // For FR this builds the locale fr_BE.
        return new Locale(getLowerCase(), "BE");
    }

    public String getLowerCase() {
        return name().toLowerCase();
    }

    public boolean isSame(final String code) {
        return name().equalsIgnoreCase(code);
    }

    @Nullable
    public static Language forLocale(final Locale locale) {
        Validate.notNull(locale, "Missing locale");
        return forValue(locale.getLanguage());
    }

    @Nullable
    public static Language forValue(final String language) {
        Validate.notNull(language, "Missing language");
        // For a locale fr_BE, forLocale passes fr, which matches FR ignoring case; an unknown code
        // leaves the Optional empty and yields null.
        return Stream.of(values())
            .filter(l -> l.isSame(language))
            .collect(MoreCollectors.oneOrNone(language))
            .orElse(null);

    }

    public static Language forLocale(final Locale locale, final Language defaultLanguage) {
        Validate.notNull(locale, "Missing locale");
        Validate.notNull(defaultLanguage, "Missing defaultLanguage");
        // Falls back to defaultLanguage only when forValue finds no match; both arguments must be
        // non-null.
        return ObjectUtils.defaultIfNull(forValue(locale.getLanguage()), defaultLanguage);
    }

    public static Language forValue(final String language, final Language defaultLanguage) {
        Validate.notNull(language, "Missing language");
        Validate.notNull(defaultLanguage, "Missing defaultLanguage");
        return Stream.of(values())
            .filter(l -> l.isSame(language))
            .collect(MoreCollectors.oneOrNone(language))
            .orElse(defaultLanguage);
    }


}
