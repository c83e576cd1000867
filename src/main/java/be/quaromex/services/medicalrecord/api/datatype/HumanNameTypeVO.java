/*
 * Holds one person name as use, full text, family name, given names, prefix and suffix, each a
 * single nullable string read back through Optional. equals and hashCode compare all six fields.
 * toString lists them through Apache Commons ToStringBuilder without the class name.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Defines how a name is used.
 * <p>
 * The names may be a use that was applicable in the past, or may be considered to apply in the future, e.g. for visiting patients.
 * </p>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize
public class HumanNameTypeVO {

    /**
     * use is a free string rather than an enum, so any value is accepted and compared exactly,
     * case included.
     */
    private String use;
    /**
     * text is kept apart from the name parts; nothing here builds it from family and given or
     * checks that they agree.
     */
    private String text;
    private String family;
    /**
     * given, prefix and suffix are each a single string, so two given names, for example, have to
     * share one value, separated as the caller chooses.
     */
    private String given;
    private String prefix;
    private String suffix;


    /**
     * Usage of name,
     *
     * @return Optional usage of the name
     */
    public Optional<String> getUse() {
        return Optional.ofNullable(use);
    }

    /**
     * Set usage of name,
     *
     * @param use of the name
     */
    public void setUse(final String use) {
        this.use = use;
    }

    /**
     * Textual representation of the name.
     *
     * @return Optional textual representation
     */
    public Optional<String> getText() {
        return Optional.ofNullable(text);
    }

    /**
     * Set textual representation of the name.
     *
     * @param text representation of the name
     */
    public void setText(final String text) {
        this.text = text;
    }

    /**
     * Containing family name.
     *
     * @return Optional family name
     */
    public Optional<String> getFamily() {
        return Optional.ofNullable(family);
    }

    /**
     * Set containing family name.
     *
     * @param family name
     */
    public void setFamily(final String family) {
        this.family = family;
    }

    /**
     * Given names (not always "first"). Includes middle names.
     *
     * @return Optional given names
     */
    public Optional<String> getGiven() {
        return Optional.ofNullable(given);
    }

    /**
     * Set given names (not always "first"). Includes middle names.
     *
     * @param given names
     */
    public void setGiven(final String given) {
        this.given = given;
    }

    /**
     * Parts that come before the name.
     *
     * @return Optional prefixes
     */
    public Optional<String> getPrefix() {
        return Optional.ofNullable(prefix);
    }

    /**
     * Set parts that come before the name.
     *
     * @param prefix parts
     */
    public void setPrefix(final String prefix) {
        this.prefix = prefix;
    }

    /**
     * Parts that come after the name.
     *
     * @return Optional suffixes
     */
    public Optional<String> getSuffix() {
        return Optional.ofNullable(suffix);
    }

    /**
     * Set parts that come after the name.
     *
     * @param suffix parts
     */
    public void setSuffix(final String suffix) {
        this.suffix = suffix;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        final HumanNameTypeVO that = (HumanNameTypeVO) o;

        // Strings are compared exactly, so "ab" against "AB", or a trailing space, makes two names
        // unequal; two nulls count as equal.
        return Objects.equals(use, that.use) &&
                Objects.equals(text, that.text) &&
                Objects.equals(family, that.family) &&
                Objects.equals(given, that.given) &&
                Objects.equals(prefix, that.prefix) &&
                Objects.equals(suffix, that.suffix);
    }

    @Override
    public int hashCode() {
        return Objects.hash(use, text, family, given, prefix, suffix);
    }

    @Override
    public String toString() {
        // NO_CLASS_NAME_STYLE leaves out the class name and prints the fields in this order inside
        // brackets, showing unset ones as <null>. With only family set to X the output is
        // [use=<null>,text=<null>,family=X,given=<null>,prefix=<null>,suffix=<null>].
        return new ToStringBuilder(this, ToStringStyle.NO_CLASS_NAME_STYLE)
                .append("use", use)
                .append("text", text)
                .append("family", family)
                .append("given", given)
                .append("prefix", prefix)
                .append("suffix", suffix)
                .toString();
    }
}
