/*
 * Cache key that pairs a key with the language of the current request locale (Spring's
 * LocaleContextHolder), so that answers fetched in one language are not served in another.
 */
package be.seldetor.commons.core.healthpages.cache;

import java.util.Objects;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.springframework.context.i18n.LocaleContextHolder;

public final class LanguageKey<K> {

    private final K key;
    private final String language;

    private LanguageKey(final K key, final String language) {
        this.key = Validate.notNull(key);
        this.language = language;
    }

    public static <K> LanguageKey<K> of(final K key) {
        return new LanguageKey<>(key, LocaleContextHolder.getLocale().getLanguage());
    }

    public K getKey() {
        return key;
    }

    public String getLanguage() {
        return language;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final LanguageKey<?> that = (LanguageKey<?>) o;
        return Objects.equals(key, that.key) && Objects.equals(language, that.language);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, language);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("key", key).append("language", language).toString();
    }
}
