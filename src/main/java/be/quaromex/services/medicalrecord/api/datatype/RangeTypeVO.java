/*
 * Holds a numeric range with an optional lower and upper bound and renders it as text with a
 * DecimalFormat supplied by the caller.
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
public class RangeTypeVO {

  /**
   * A null bound leaves the range open on that side.
   */
  private BigDecimal low;
  private BigDecimal high;

  public Optional<BigDecimal> getLow() {
    return Optional.ofNullable(low);
  }

  public void setLow(final BigDecimal low) {
    this.low = low;
  }

  public Optional<BigDecimal> getHigh() {
    return Optional.ofNullable(high);
  }

  public void setHigh(final BigDecimal high) {
    this.high = high;
  }

  @Override
  public boolean equals(final Object o) {
    if(this == o) {
      return true;
    }
    if(o == null || getClass() != o.getClass()) {
      return false;
    }
    final RangeTypeVO rangeType = (RangeTypeVO) o;
    return Objects.equals(low, rangeType.low) && Objects.equals(high, rangeType.high);
  }

  @Override
  public int hashCode() {
    return Objects.hash(low, high);
  }

  /**
   * The text depends on which bounds are set. With low 5, high 10 and pattern 0.# the result is "5
   * - 10". With only low 5 it is ">= 5", with only high 10 it is "<= 10", and with neither it is
   * an empty string.
   */
  public String toString(final DecimalFormat decimalFormat) {

    if(getLow().isPresent()) {
      if(getHigh().isPresent()) {
        return decimalFormat.format(getLow().get()) + " - " + decimalFormat.format(getHigh().get());
      }
      else {
        return ">= " + decimalFormat.format(getLow().get());
      }
    }
    else if(getHigh().isPresent()) {
      return "<= " + decimalFormat.format(getHigh().get());
    }
    else {
      return "";
    }
  }
}
