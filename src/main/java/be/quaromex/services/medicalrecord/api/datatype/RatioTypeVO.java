/*
 * Holds a ratio as a numerator quantity and a denominator quantity and renders it as "numerator /
 * denominator" with a DecimalFormat supplied by the caller. The private has-checks guard the
 * formatter, so it only dereferences quantities that are present and report a value.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Objects;
import java.util.Optional;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize
public class RatioTypeVO {

  private QuantityTypeVO numerator;
  private QuantityTypeVO denominator;

  public Optional<QuantityTypeVO> getNumerator() {
    return Optional.ofNullable(numerator);
  }

  public void setNumerator(final QuantityTypeVO numerator) {
    this.numerator = numerator;
  }

  public Optional<QuantityTypeVO> getDenominator() {
    return Optional.ofNullable(denominator);
  }

  public void setDenominator(final QuantityTypeVO denominator) {
    this.denominator = denominator;
  }

  @Override
  public boolean equals(final Object o) {
    if(this == o) {
      return true;
    }
    if(o == null || getClass() != o.getClass()) {
      return false;
    }
    final RatioTypeVO ratioType = (RatioTypeVO) o;
    return Objects.equals(numerator, ratioType.numerator) && Objects.equals(denominator, ratioType.denominator);
  }

  @Override
  public int hashCode() {
    return Objects.hash(numerator, denominator);
  }

  /**
   * True only when the numerator exists and its own hasValue check passes; a quantity without a
   * value counts as missing.
   */
  private boolean hasNumerator() {
    return getNumerator().isPresent() && getNumerator().get().hasValue();
  }

  private boolean hasDenominator() {
    return getDenominator().isPresent() && getDenominator().get().hasValue();
  }

  public String toString(final DecimalFormat decimalFormat) {

    // Both sides must have a value. Numerator 1 and denominator 2 with pattern 0.# print "1 / 2".
    // If either side is missing, the result is an empty string rather than half a ratio. Values
    // are converted to double before formatting.
    if(hasNumerator() && hasDenominator()) {
      return decimalFormat.format(getNumerator().get().getValue().get().doubleValue()) + " / " + decimalFormat.format(
          getDenominator()
              .get()
              .getValue()
              .get()
              .doubleValue());
    }

    return "";
  }
}
