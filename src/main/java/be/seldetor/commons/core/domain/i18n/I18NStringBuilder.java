/*
 * Collects the English and Dutch labels in mutable fields and builds the I18NString once a French
 * label is given. One instance plays all three step interfaces and returns itself typed as the
 * next step, so the compiler forces the order en, then nl, then fr. Formatted labels are not
 * blank-checked when set; that check happens only in the I18NString constructor at the fr step.
 */
package be.seldetor.commons.core.domain.i18n;

import be.seldetor.commons.core.domain.Language;

import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.commons.lang3.Validate;
import org.slf4j.helpers.MessageFormatter;

final class I18NStringBuilder implements SetEnglishStep, SetDutchStep, SetFrenchStep {

  /**
   * Set by an en overload and null until then.
   */
  private String en;
  private String nl;

  @Override
  public SetDutchStep en(final Function<Language, String> labelSupplier) {
    // Passes the language so one shared function can serve all three steps.
    return en(labelSupplier.apply(Language.EN));
  }

  @Override
  public SetDutchStep en(final Supplier<String> labelSupplier) {
    return en(labelSupplier.get());
  }

  @Override
  public SetDutchStep en(final String en) {
    // Plain labels are rejected as soon as they are blank, unlike the formatted overloads.
    this.en = Validate.notBlank(en);
    return this;
  }

  @Override
  public SetDutchStep en(final String label, final Object arg) {
    // SLF4J substitutes the {} placeholders, so en("Hello {}", "Ann") gives "Hello Ann". The
    // result is not blank-checked here, so an empty outcome fails only when fr builds the
    // instance.
    this.en = MessageFormatter.format(Validate.notNull(label), arg).getMessage();
    return this;
  }

  @Override
  public SetDutchStep en(final String label, final Object arg1, final Object arg2) {
    this.en = MessageFormatter.format(Validate.notNull(label), arg1, arg2).getMessage();
    return this;
  }

  @Override
  public SetDutchStep en(final String label, final Object... args) {
    // arrayFormat fills the {} placeholders from args in order.
    this.en = MessageFormatter.arrayFormat(Validate.notNull(label), args).getMessage();
    return this;
  }

  @Override
  public SetFrenchStep nl(final Function<Language, String> labelSupplier) {
    return nl(labelSupplier.apply(Language.NL));
  }

  @Override
  public SetFrenchStep nl(final Supplier<String> labelSupplier) {
    return nl(labelSupplier.get());
  }

  @Override
  public SetFrenchStep nl(final String nl) {
    this.nl = Validate.notBlank(nl);
    return this;
  }

  @Override
  public SetFrenchStep nl(final String label, final Object arg) {
    this.nl = MessageFormatter.format(Validate.notNull(label), arg).getMessage();
    return this;
  }

  @Override
  public SetFrenchStep nl(final String label, final Object arg1, final Object arg2) {
    this.nl = MessageFormatter.format(Validate.notNull(label), arg1, arg2).getMessage();
    return this;
  }

  @Override
  public SetFrenchStep nl(final String label, final Object... args) {
    this.nl = MessageFormatter.arrayFormat(Validate.notNull(label), args).getMessage();
    return this;
  }

  @Override
  public SetFrenchStep nlAsEn() {
    // Copies the English value as it stands at this point.
    this.nl = en;
    return this;
  }

  @Override
  public I18NString fr(final Function<Language, String> labelSupplier) {
    return fr(labelSupplier.apply(Language.FR));
  }

  @Override
  public I18NString fr(final Supplier<String> labelSupplier) {
    return fr(labelSupplier.get());
  }

  @Override
  public I18NString fr(final String label) {
    // No check here; a null or blank label is rejected by the I18NString constructor.
    return new I18NString(en, nl, label);
  }

  @Override
  public I18NString fr(final String label, final Object arg) {
    final String fr = MessageFormatter.format(Validate.notNull(label), arg).getMessage();
    return new I18NString(en, nl, fr);
  }

  @Override
  public I18NString fr(final String label, final Object arg1, final Object arg2) {
    final String fr = MessageFormatter.format(Validate.notNull(label), arg1, arg2).getMessage();
    return new I18NString(en, nl, fr);
  }

  @Override
  public I18NString fr(final String label, final Object... args) {
    final String fr = MessageFormatter.arrayFormat(Validate.notNull(label), args).getMessage();
    return new I18NString(en, nl, fr);
  }

  @Override
  public I18NString frAsEn() {
    // Reuses the English label as the French one.
    return new I18NString(en, nl, en);
  }

  @Override
  public I18NString frAsNl() {
    // Reuses the Dutch label, which may itself be a copy of English made through nlAsEn.
    return new I18NString(en, nl, nl);
  }
}
