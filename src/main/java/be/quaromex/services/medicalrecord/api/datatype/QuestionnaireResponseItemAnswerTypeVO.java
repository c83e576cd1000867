/*
 * Holds one answer to a questionnaire response item as a set of typed value slots: boolean,
 * integer, decimal, date, free text, URI, coded value and quantity. Jackson fills the slots
 * through the setters, and each getter wraps its nullable field in an Optional, so callers test
 * which slot carries the answer instead of checking for null. Equality and hashing cover all eight
 * slots together.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import be.quaromex.services.medicalrecord.api.validation.ValidSystemCode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.math.BigDecimal;
import java.util.Objects;
import java.util.Optional;

/**
 * Unknown JSON properties are skipped rather than failing deserialization, so extra fields in the
 * input do not reject the whole answer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize
public class QuestionnaireResponseItemAnswerTypeVO {

  private Boolean valueBoolean;
  private Integer valueInteger;
  private BigDecimal valueDecimal;
  private DateTimeType valueDate;
  private String valueString;
  private String valueUri;
  /**
   * The coded and quantity slots carry the ValidSystemCode constraint, so bean validation checks
   * them; the other slots have no constraint.
   */
  @ValidSystemCode
  private CodingTypeVO valueCode;
  @ValidSystemCode
  private QuantityTypeVO valueQuantity;

  /**
   * Each getter returns an empty Optional when its slot was never set or was set to null.
   */
  public Optional<Boolean> getValueBoolean() {
    return Optional.ofNullable(valueBoolean);
  }

  public void setValueBoolean(final Boolean valueBoolean) {
    this.valueBoolean = valueBoolean;
  }

  public Optional<Integer> getValueInteger() {
    return Optional.ofNullable(valueInteger);
  }

  public void setValueInteger(final Integer valueInteger) {
    this.valueInteger = valueInteger;
  }

  public Optional<BigDecimal> getValueDecimal() {
    return Optional.ofNullable(valueDecimal);
  }

  public void setValueDecimal(final BigDecimal valueDecimal) {
    this.valueDecimal = valueDecimal;
  }

  public Optional<DateTimeType> getValueDate() {
    return Optional.ofNullable(valueDate);
  }

  public void setValueDate(final DateTimeType valueDate) {
    this.valueDate = valueDate;
  }

  public Optional<String> getValueString() {
    return Optional.ofNullable(valueString);
  }

  public void setValueString(final String valueString) {
    this.valueString = valueString;
  }

  public Optional<String> getValueUri() {
    return Optional.ofNullable(valueUri);
  }

  public void setValueUri(final String valueUri) {
    this.valueUri = valueUri;
  }

  public Optional<CodingTypeVO> getValueCode() {
    return Optional.ofNullable(valueCode);
  }

  public void setValueCode(final CodingTypeVO valueCode) {
    this.valueCode = valueCode;
  }

  public Optional<QuantityTypeVO> getValueQuantity() {
    return Optional.ofNullable(valueQuantity);
  }

  public void setValueQuantity(final QuantityTypeVO valueQuantity) {
    this.valueQuantity = valueQuantity;
  }

  @Override
  public boolean equals(final Object o) {
    if(this == o) {
      return true;
    }
    if(o == null || getClass() != o.getClass()) {
      return false;
    }
    final QuestionnaireResponseItemAnswerTypeVO that = (QuestionnaireResponseItemAnswerTypeVO) o;
    // All eight slots are compared with Objects.equals, so two answers match only when every slot
    // is equal or null in both, and the hashCode below uses the same fields to stay consistent.
    // valueDecimal uses BigDecimal.equals, so 1.0 and 1.00 count as different.
    return Objects.equals(valueBoolean, that.valueBoolean) && Objects.equals(valueInteger, that.valueInteger)
        && Objects.equals(valueDecimal, that.valueDecimal) && Objects.equals(valueDate, that.valueDate) && Objects.equals(
        valueString, that.valueString) && Objects.equals(valueUri, that.valueUri) && Objects.equals(valueCode, that.valueCode)
        && Objects.equals(valueQuantity, that.valueQuantity);
  }

  @Override
  public int hashCode() {
    return Objects.hash(valueBoolean, valueInteger, valueDecimal, valueDate, valueString, valueUri, valueCode, valueQuantity);
  }
}
