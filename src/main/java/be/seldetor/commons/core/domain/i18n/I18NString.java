/*
 * Holds one non-blank label for each of English, Dutch and French, set at construction and never
 * changed afterwards. Instances come from the builder chain, from a map of labels, or from a C10N
 * message interface resolved once per language. All three paths end in the package-private
 * constructor, which rejects a missing or blank label. Readers look a label up by Language or
 * Locale, or visit all three in Language enum order.
 */
package be.seldetor.commons.core.domain.i18n;

import be.seldetor.commons.core.domain.Language;

import com.github.rodionmoiseev.c10n.C10N;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;
import java.util.function.Function;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;

public final class I18NString implements Serializable {

  /**
   * EnumMap keeps entries in Language declaration order, which is the order that forEach, the
   * stream methods and toString see.
   */
  private final Map<Language, String> labels = new EnumMap<>(Language.class);

  /**
   * Validate.notBlank throws NullPointerException for null and IllegalArgumentException for blank
   * text, so a partly filled instance can never exist.
   */
  I18NString(final String en, final String nl, final String fr) {
    labels.put(Language.EN, Validate.notBlank(en));
    labels.put(Language.NL, Validate.notBlank(nl));
    labels.put(Language.FR, Validate.notBlank(fr));
  }

  public String en() {
    return get(Language.EN);
  }

  public String get(final Language language) {
    return labels.get(language);
  }

  public String get(final Locale locale) {
    // If Language.forLocale returns null, Validate.notNull throws here rather than letting a null
    // key reach the map.
    final Language language = Validate.notNull(Language.forLocale(locale));
    return labels.get(language);
  }

  public String nl() {
    return get(Language.NL);
  }

  public String fr() {
    return get(Language.FR);
  }

  /**
   * Read-only view over the live map, so callers cannot change the labels through it.
   */
  public Map<Language, String> getAllLabels() {
    return Collections.unmodifiableMap(labels);
  }

  public void forEach(final BiConsumer<Language, String> action) {
    Validate.notNull(action);
    for (final Map.Entry<Language, String> entry : labels.entrySet()) {
      action.accept(entry.getKey(), entry.getValue());
    }
  }

  public boolean allMatch(final BiPredicate<Language, String> predicate) {
    Validate.notNull(predicate);
    return labels.entrySet().stream()
        .allMatch(entry -> predicate.test(entry.getKey(), entry.getValue()));
  }

  public boolean noneMatch(final BiPredicate<Language, String> predicate) {
    Validate.notNull(predicate);
    return labels.entrySet().stream()
        .noneMatch(entry -> predicate.test(entry.getKey(), entry.getValue()));
  }

  @Override
  public int hashCode() {
    // Equality and hash depend only on the three labels, not on how the instance was built.
    return Objects.hash(labels);
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    final I18NString i18NLabel = (I18NString) o;
    return Objects.equals(labels, i18NLabel.labels);
  }

  @Override
  public String toString() {
    // appendSuper adds Object.toString, so the output also carries the class name and hash code
    // before the labels.
    return new ToStringBuilder(this)
        .appendSuper(super.toString())
        .append("labels", labels)
        .toString();
  }

  /**
   * Only the EN, NL and FR keys are read, so extra entries are ignored and a missing one fails in
   * the constructor.
   */
  public static I18NString of(final Map<Language, String> labels) {
    return new I18NString(
        labels.get(Language.EN), labels.get(Language.NL), labels.get(Language.FR));
  }

  /**
   * Each language gets its own C10N proxy for that language's Locale, and the same accessor runs
   * on all three. For example, Messages::title yields the title in English, Dutch and French.
   */
  public static <M> I18NString of(final Class<M> messages, final Function<M, String> message) {
    return new I18NString(
        getMessage(messages, message, Language.EN),
        getMessage(messages, message, Language.NL),
        getMessage(messages, message, Language.FR));
  }

  private static <M> String getMessage(
      final Class<M> messages, final Function<M, String> message, final Language language) {
    return message.apply(C10N.get(messages, language.toLocale()));
  }

  /**
   * Starts the step chain en, then nl, then fr; the final fr call returns the finished instance.
   */
  public static SetEnglishStep builder() {
    return new I18NStringBuilder();
  }
}
