package be.quaromex.services.medicalrecord.api.medical;

import be.quaromex.services.medicalrecord.api.WithApiVersion;
import be.quaromex.services.medicalrecord.api.datatype.CodingTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.DateTimeType;
import be.quaromex.services.medicalrecord.api.datatype.DurationTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.PeriodTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.QuantityTypeVO;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.immutables.value.Generated;

@JsonIgnoreProperties(ignoreUnknown = true)
@Generated(from = "SpecimenCollection", generator = "Immutables")
public final class InputSpecimenCollection
implements SpecimenCollection {
  private final Optional<String> apiVersion;
  private final DateTimeType collectedDateTime;
  private final PeriodTypeVO collectedPeriod;
  private final DurationTypeVO duration;
  private final QuantityTypeVO quantity;
  private final List<CodingTypeVO> methods;
  private final String methodText;
  private final List<CodingTypeVO> bodySites;
  private final String bodySiteText;
  private final DurationTypeVO fastingStatusDuration;
  private final List<CodingTypeVO> fastingStatuses;
  private final String fastingStatusText;

  private InputSpecimenCollection(Builder builder) {
    this.collectedDateTime = builder.collectedDateTime;
    this.collectedPeriod = builder.collectedPeriod;
    this.duration = builder.duration;
    this.quantity = builder.quantity;
    this.methods = builder.methods;
    this.methodText = builder.methodText;
    this.bodySites = builder.bodySites;
    this.bodySiteText = builder.bodySiteText;
    this.fastingStatusDuration = builder.fastingStatusDuration;
    this.fastingStatuses = builder.fastingStatuses;
    this.fastingStatusText = builder.fastingStatusText;
    this.apiVersion = builder.apiVersionIsSet()
        ? builder.apiVersion
        : SpecimenCollection.super.getApiVersion();
  }

  private InputSpecimenCollection(
      Optional<String> apiVersion,
      DateTimeType collectedDateTime,
      PeriodTypeVO collectedPeriod,
      DurationTypeVO duration,
      QuantityTypeVO quantity,
      List<CodingTypeVO> methods,
      String methodText,
      List<CodingTypeVO> bodySites,
      String bodySiteText,
      DurationTypeVO fastingStatusDuration,
      List<CodingTypeVO> fastingStatuses,
      String fastingStatusText) {
    this.apiVersion = apiVersion;
    this.collectedDateTime = collectedDateTime;
    this.collectedPeriod = collectedPeriod;
    this.duration = duration;
    this.quantity = quantity;
    this.methods = methods;
    this.methodText = methodText;
    this.bodySites = bodySites;
    this.bodySiteText = bodySiteText;
    this.fastingStatusDuration = fastingStatusDuration;
    this.fastingStatuses = fastingStatuses;
    this.fastingStatusText = fastingStatusText;
  }

  @JsonProperty("apiVersion")
  @Override
  public Optional<String> getApiVersion() {
    return apiVersion;
  }

  @JsonProperty("collectedDateTime")
  @Override
  public Optional<DateTimeType> getCollectedDateTime() {
    return Optional.ofNullable(collectedDateTime);
  }

  @JsonProperty("collectedPeriod")
  @Override
  public Optional<PeriodTypeVO> getCollectedPeriod() {
    return Optional.ofNullable(collectedPeriod);
  }

  @JsonProperty("duration")
  @Override
  public Optional<DurationTypeVO> getDuration() {
    return Optional.ofNullable(duration);
  }

  @JsonProperty("quantity")
  @Override
  public Optional<QuantityTypeVO> getQuantity() {
    return Optional.ofNullable(quantity);
  }

  @JsonProperty("methods")
  @Override
  public Optional<List<CodingTypeVO>> getMethods() {
    return Optional.ofNullable(methods);
  }

  @JsonProperty("methodText")
  @Override
  public Optional<String> getMethodText() {
    return Optional.ofNullable(methodText);
  }

  @JsonProperty("bodySites")
  @Override
  public Optional<List<CodingTypeVO>> getBodySites() {
    return Optional.ofNullable(bodySites);
  }

  @JsonProperty("bodySiteText")
  @Override
  public Optional<String> getBodySiteText() {
    return Optional.ofNullable(bodySiteText);
  }

  @JsonProperty("fastingStatusDuration")
  @Override
  public Optional<DurationTypeVO> getFastingStatusDuration() {
    return Optional.ofNullable(fastingStatusDuration);
  }

  @JsonProperty("fastingStatuses")
  @Override
  public Optional<List<CodingTypeVO>> getFastingStatuses() {
    return Optional.ofNullable(fastingStatuses);
  }

  @JsonProperty("fastingStatusText")
  @Override
  public Optional<String> getFastingStatusText() {
    return Optional.ofNullable(fastingStatusText);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SpecimenCollection#getApiVersion() apiVersion} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for apiVersion
   * @return A modified copy of the {@code this} object
   */
  public final InputSpecimenCollection withApiVersion(Optional<String> value) {
    Optional<String> newValue = value;
    if (this.apiVersion.equals(newValue)) return this;
    return new InputSpecimenCollection(
        newValue,
        this.collectedDateTime,
        this.collectedPeriod,
        this.duration,
        this.quantity,
        this.methods,
        this.methodText,
        this.bodySites,
        this.bodySiteText,
        this.fastingStatusDuration,
        this.fastingStatuses,
        this.fastingStatusText);
  }

  /**
   * Copy the current immutable object by setting a <em>present</em> value for the optional {@link SpecimenCollection#getCollectedDateTime() collectedDateTime} attribute.
   * @param value The value for collectedDateTime
   * @return A modified copy of {@code this} object
   */
  public final InputSpecimenCollection withCollectedDateTime(DateTimeType value) {
    var newValue = Objects.requireNonNull(value, "collectedDateTime");
    if (this.collectedDateTime == newValue) return this;
    return new InputSpecimenCollection(
        this.apiVersion,
        newValue,
        this.collectedPeriod,
        this.duration,
        this.quantity,
        this.methods,
        this.methodText,
        this.bodySites,
        this.bodySiteText,
        this.fastingStatusDuration,
        this.fastingStatuses,
        this.fastingStatusText);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link SpecimenCollection#getCollectedDateTime() collectedDateTime} attribute.
   * An identity check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for collectedDateTime
   * @return A modified copy of {@code this} object
   */
  public final InputSpecimenCollection withCollectedDateTime(Optional<? extends DateTimeType> optional) {
    DateTimeType value = optional.orElse(null);
    if (this.collectedDateTime == value) return this;
    return new InputSpecimenCollection(
        this.apiVersion,
        value,
        this.collectedPeriod,
        this.duration,
        this.quantity,
        this.methods,
        this.methodText,
        this.bodySites,
        this.bodySiteText,
        this.fastingStatusDuration,
        this.fastingStatuses,
        this.fastingStatusText);
  }

  /**
   * Copy the current immutable object by setting a <em>present</em> value for the optional {@link SpecimenCollection#getCollectedPeriod() collectedPeriod} attribute.
   * @param value The value for collectedPeriod
   * @return A modified copy of {@code this} object
   */
  public final InputSpecimenCollection withCollectedPeriod(PeriodTypeVO value) {
    var newValue = Objects.requireNonNull(value, "collectedPeriod");
    if (this.collectedPeriod == newValue) return this;
    return new InputSpecimenCollection(
        this.apiVersion,
        this.collectedDateTime,
        newValue,
        this.duration,
        this.quantity,
        this.methods,
        this.methodText,
        this.bodySites,
        this.bodySiteText,
        this.fastingStatusDuration,
        this.fastingStatuses,
        this.fastingStatusText);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link SpecimenCollection#getCollectedPeriod() collectedPeriod} attribute.
   * An identity check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for collectedPeriod
   * @return A modified copy of {@code this} object
   */
  public final InputSpecimenCollection withCollectedPeriod(Optional<? extends PeriodTypeVO> optional) {
    PeriodTypeVO value = optional.orElse(null);
    if (this.collectedPeriod == value) return this;
    return new InputSpecimenCollection(
        this.apiVersion,
        this.collectedDateTime,
        value,
        this.duration,
        this.quantity,
        this.methods,
        this.methodText,
        this.bodySites,
        this.bodySiteText,
        this.fastingStatusDuration,
        this.fastingStatuses,
        this.fastingStatusText);
  }

  /**
   * Copy the current immutable object by setting a <em>present</em> value for the optional {@link SpecimenCollection#getDuration() duration} attribute.
   * @param value The value for duration
   * @return A modified copy of {@code this} object
   */
  public final InputSpecimenCollection withDuration(DurationTypeVO value) {
    var newValue = Objects.requireNonNull(value, "duration");
    if (this.duration == newValue) return this;
    return new InputSpecimenCollection(
        this.apiVersion,
        this.collectedDateTime,
        this.collectedPeriod,
        newValue,
        this.quantity,
        this.methods,
        this.methodText,
        this.bodySites,
        this.bodySiteText,
        this.fastingStatusDuration,
        this.fastingStatuses,
        this.fastingStatusText);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link SpecimenCollection#getDuration() duration} attribute.
   * An identity check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for duration
   * @return A modified copy of {@code this} object
   */
  public final InputSpecimenCollection withDuration(Optional<? extends DurationTypeVO> optional) {
    DurationTypeVO value = optional.orElse(null);
    if (this.duration == value) return this;
    return new InputSpecimenCollection(
        this.apiVersion,
        this.collectedDateTime,
        this.collectedPeriod,
        value,
        this.quantity,
        this.methods,
        this.methodText,
        this.bodySites,
        this.bodySiteText,
        this.fastingStatusDuration,
        this.fastingStatuses,
        this.fastingStatusText);
  }

  /**
   * Copy the current immutable object by setting a <em>present</em> value for the optional {@link SpecimenCollection#getQuantity() quantity} attribute.
   * @param value The value for quantity
   * @return A modified copy of {@code this} object
   */
  public final InputSpecimenCollection withQuantity(QuantityTypeVO value) {
    var newValue = Objects.requireNonNull(value, "quantity");
    if (this.quantity == newValue) return this;
    return new InputSpecimenCollection(
        this.apiVersion,
        this.collectedDateTime,
        this.collectedPeriod,
        this.duration,
        newValue,
        this.methods,
        this.methodText,
        this.bodySites,
        this.bodySiteText,
        this.fastingStatusDuration,
        this.fastingStatuses,
        this.fastingStatusText);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link SpecimenCollection#getQuantity() quantity} attribute.
   * An identity check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for quantity
   * @return A modified copy of {@code this} object
   */
  public final InputSpecimenCollection withQuantity(Optional<? extends QuantityTypeVO> optional) {
    QuantityTypeVO value = optional.orElse(null);
    if (this.quantity == value) return this;
    return new InputSpecimenCollection(
        this.apiVersion,
        this.collectedDateTime,
        this.collectedPeriod,
        this.duration,
        value,
        this.methods,
        this.methodText,
        this.bodySites,
        this.bodySiteText,
        this.fastingStatusDuration,
        this.fastingStatuses,
        this.fastingStatusText);
  }

  /**
   * Copy the current immutable object by setting a <em>present</em> value for the optional {@link SpecimenCollection#getMethods() methods} attribute.
   * @param value The value for methods
   * @return A modified copy of {@code this} object
   */
  public final InputSpecimenCollection withMethods(List<CodingTypeVO> value) {
    var newValue = Objects.requireNonNull(value, "methods");
    if (this.methods == newValue) return this;
    return new InputSpecimenCollection(
        this.apiVersion,
        this.collectedDateTime,
        this.collectedPeriod,
        this.duration,
        this.quantity,
        newValue,
        this.methodText,
        this.bodySites,
        this.bodySiteText,
        this.fastingStatusDuration,
        this.fastingStatuses,
        this.fastingStatusText);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link SpecimenCollection#getMethods() methods} attribute.
   * An identity check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for methods
   * @return A modified copy of {@code this} object
   */
  public final InputSpecimenCollection withMethods(Optional<? extends List<CodingTypeVO>> optional) {
    List<CodingTypeVO> value = optional.orElse(null);
    if (this.methods == value) return this;
    return new InputSpecimenCollection(
        this.apiVersion,
        this.collectedDateTime,
        this.collectedPeriod,
        this.duration,
        this.quantity,
        value,
        this.methodText,
        this.bodySites,
        this.bodySiteText,
        this.fastingStatusDuration,
        this.fastingStatuses,
        this.fastingStatusText);
  }

  /**
   * Copy the current immutable object by setting a <em>present</em> value for the optional {@link SpecimenCollection#getMethodText() methodText} attribute.
   * @param value The value for methodText
   * @return A modified copy of {@code this} object
   */
  public final InputSpecimenCollection withMethodText(String value) {
    var newValue = Objects.requireNonNull(value, "methodText");
    if (Objects.equals(this.methodText, newValue)) return this;
    return new InputSpecimenCollection(
        this.apiVersion,
        this.collectedDateTime,
        this.collectedPeriod,
        this.duration,
        this.quantity,
        this.methods,
        newValue,
        this.bodySites,
        this.bodySiteText,
        this.fastingStatusDuration,
        this.fastingStatuses,
        this.fastingStatusText);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link SpecimenCollection#getMethodText() methodText} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for methodText
   * @return A modified copy of {@code this} object
   */
  public final InputSpecimenCollection withMethodText(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.methodText, value)) return this;
    return new InputSpecimenCollection(
        this.apiVersion,
        this.collectedDateTime,
        this.collectedPeriod,
        this.duration,
        this.quantity,
        this.methods,
        value,
        this.bodySites,
        this.bodySiteText,
        this.fastingStatusDuration,
        this.fastingStatuses,
        this.fastingStatusText);
  }

  /**
   * Copy the current immutable object by setting a <em>present</em> value for the optional {@link SpecimenCollection#getBodySites() bodySites} attribute.
   * @param value The value for bodySites
   * @return A modified copy of {@code this} object
   */
  public final InputSpecimenCollection withBodySites(List<CodingTypeVO> value) {
    var newValue = Objects.requireNonNull(value, "bodySites");
    if (this.bodySites == newValue) return this;
    return new InputSpecimenCollection(
        this.apiVersion,
        this.collectedDateTime,
        this.collectedPeriod,
        this.duration,
        this.quantity,
        this.methods,
        this.methodText,
        newValue,
        this.bodySiteText,
        this.fastingStatusDuration,
        this.fastingStatuses,
        this.fastingStatusText);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link SpecimenCollection#getBodySites() bodySites} attribute.
   * An identity check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for bodySites
   * @return A modified copy of {@code this} object
   */
  public final InputSpecimenCollection withBodySites(Optional<? extends List<CodingTypeVO>> optional) {
    List<CodingTypeVO> value = optional.orElse(null);
    if (this.bodySites == value) return this;
    return new InputSpecimenCollection(
        this.apiVersion,
        this.collectedDateTime,
        this.collectedPeriod,
        this.duration,
        this.quantity,
        this.methods,
        this.methodText,
        value,
        this.bodySiteText,
        this.fastingStatusDuration,
        this.fastingStatuses,
        this.fastingStatusText);
  }

  /**
   * Copy the current immutable object by setting a <em>present</em> value for the optional {@link SpecimenCollection#getBodySiteText() bodySiteText} attribute.
   * @param value The value for bodySiteText
   * @return A modified copy of {@code this} object
   */
  public final InputSpecimenCollection withBodySiteText(String value) {
    var newValue = Objects.requireNonNull(value, "bodySiteText");
    if (Objects.equals(this.bodySiteText, newValue)) return this;
    return new InputSpecimenCollection(
        this.apiVersion,
        this.collectedDateTime,
        this.collectedPeriod,
        this.duration,
        this.quantity,
        this.methods,
        this.methodText,
        this.bodySites,
        newValue,
        this.fastingStatusDuration,
        this.fastingStatuses,
        this.fastingStatusText);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link SpecimenCollection#getBodySiteText() bodySiteText} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for bodySiteText
   * @return A modified copy of {@code this} object
   */
  public final InputSpecimenCollection withBodySiteText(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.bodySiteText, value)) return this;
    return new InputSpecimenCollection(
        this.apiVersion,
        this.collectedDateTime,
        this.collectedPeriod,
        this.duration,
        this.quantity,
        this.methods,
        this.methodText,
        this.bodySites,
        value,
        this.fastingStatusDuration,
        this.fastingStatuses,
        this.fastingStatusText);
  }

  /**
   * Copy the current immutable object by setting a <em>present</em> value for the optional {@link SpecimenCollection#getFastingStatusDuration() fastingStatusDuration} attribute.
   * @param value The value for fastingStatusDuration
   * @return A modified copy of {@code this} object
   */
  public final InputSpecimenCollection withFastingStatusDuration(DurationTypeVO value) {
    var newValue = Objects.requireNonNull(value, "fastingStatusDuration");
    if (this.fastingStatusDuration == newValue) return this;
    return new InputSpecimenCollection(
        this.apiVersion,
        this.collectedDateTime,
        this.collectedPeriod,
        this.duration,
        this.quantity,
        this.methods,
        this.methodText,
        this.bodySites,
        this.bodySiteText,
        newValue,
        this.fastingStatuses,
        this.fastingStatusText);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link SpecimenCollection#getFastingStatusDuration() fastingStatusDuration} attribute.
   * An identity check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for fastingStatusDuration
   * @return A modified copy of {@code this} object
   */
  public final InputSpecimenCollection withFastingStatusDuration(Optional<? extends DurationTypeVO> optional) {
    DurationTypeVO value = optional.orElse(null);
    if (this.fastingStatusDuration == value) return this;
    return new InputSpecimenCollection(
        this.apiVersion,
        this.collectedDateTime,
        this.collectedPeriod,
        this.duration,
        this.quantity,
        this.methods,
        this.methodText,
        this.bodySites,
        this.bodySiteText,
        value,
        this.fastingStatuses,
        this.fastingStatusText);
  }

  /**
   * Copy the current immutable object by setting a <em>present</em> value for the optional {@link SpecimenCollection#getFastingStatuses() fastingStatuses} attribute.
   * @param value The value for fastingStatuses
   * @return A modified copy of {@code this} object
   */
  public final InputSpecimenCollection withFastingStatuses(List<CodingTypeVO> value) {
    var newValue = Objects.requireNonNull(value, "fastingStatuses");
    if (this.fastingStatuses == newValue) return this;
    return new InputSpecimenCollection(
        this.apiVersion,
        this.collectedDateTime,
        this.collectedPeriod,
        this.duration,
        this.quantity,
        this.methods,
        this.methodText,
        this.bodySites,
        this.bodySiteText,
        this.fastingStatusDuration,
        newValue,
        this.fastingStatusText);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link SpecimenCollection#getFastingStatuses() fastingStatuses} attribute.
   * An identity check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for fastingStatuses
   * @return A modified copy of {@code this} object
   */
  public final InputSpecimenCollection withFastingStatuses(Optional<? extends List<CodingTypeVO>> optional) {
    List<CodingTypeVO> value = optional.orElse(null);
    if (this.fastingStatuses == value) return this;
    return new InputSpecimenCollection(
        this.apiVersion,
        this.collectedDateTime,
        this.collectedPeriod,
        this.duration,
        this.quantity,
        this.methods,
        this.methodText,
        this.bodySites,
        this.bodySiteText,
        this.fastingStatusDuration,
        value,
        this.fastingStatusText);
  }

  /**
   * Copy the current immutable object by setting a <em>present</em> value for the optional {@link SpecimenCollection#getFastingStatusText() fastingStatusText} attribute.
   * @param value The value for fastingStatusText
   * @return A modified copy of {@code this} object
   */
  public final InputSpecimenCollection withFastingStatusText(String value) {
    var newValue = Objects.requireNonNull(value, "fastingStatusText");
    if (Objects.equals(this.fastingStatusText, newValue)) return this;
    return new InputSpecimenCollection(
        this.apiVersion,
        this.collectedDateTime,
        this.collectedPeriod,
        this.duration,
        this.quantity,
        this.methods,
        this.methodText,
        this.bodySites,
        this.bodySiteText,
        this.fastingStatusDuration,
        this.fastingStatuses,
        newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link SpecimenCollection#getFastingStatusText() fastingStatusText} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for fastingStatusText
   * @return A modified copy of {@code this} object
   */
  public final InputSpecimenCollection withFastingStatusText(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.fastingStatusText, value)) return this;
    return new InputSpecimenCollection(
        this.apiVersion,
        this.collectedDateTime,
        this.collectedPeriod,
        this.duration,
        this.quantity,
        this.methods,
        this.methodText,
        this.bodySites,
        this.bodySiteText,
        this.fastingStatusDuration,
        this.fastingStatuses,
        value);
  }

  /**
   * This instance is equal to all instances of {@code InputSpecimenCollection} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof InputSpecimenCollection
        && equalTo(0, (InputSpecimenCollection) another);
  }

  private boolean equalTo(int synthetic, InputSpecimenCollection another) {
    return apiVersion.equals(another.apiVersion)
        && Objects.equals(collectedDateTime, another.collectedDateTime)
        && Objects.equals(collectedPeriod, another.collectedPeriod)
        && Objects.equals(duration, another.duration)
        && Objects.equals(quantity, another.quantity)
        && Objects.equals(methods, another.methods)
        && Objects.equals(methodText, another.methodText)
        && Objects.equals(bodySites, another.bodySites)
        && Objects.equals(bodySiteText, another.bodySiteText)
        && Objects.equals(fastingStatusDuration, another.fastingStatusDuration)
        && Objects.equals(fastingStatuses, another.fastingStatuses)
        && Objects.equals(fastingStatusText, another.fastingStatusText);
  }

  /**
   * Computes a hash code from attributes: {@code apiVersion}, {@code collectedDateTime}, {@code collectedPeriod}, {@code duration}, {@code quantity}, {@code methods}, {@code methodText}, {@code bodySites}, {@code bodySiteText}, {@code fastingStatusDuration}, {@code fastingStatuses}, {@code fastingStatusText}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + apiVersion.hashCode();
    h += (h << 5) + Objects.hashCode(collectedDateTime);
    h += (h << 5) + Objects.hashCode(collectedPeriod);
    h += (h << 5) + Objects.hashCode(duration);
    h += (h << 5) + Objects.hashCode(quantity);
    h += (h << 5) + Objects.hashCode(methods);
    h += (h << 5) + Objects.hashCode(methodText);
    h += (h << 5) + Objects.hashCode(bodySites);
    h += (h << 5) + Objects.hashCode(bodySiteText);
    h += (h << 5) + Objects.hashCode(fastingStatusDuration);
    h += (h << 5) + Objects.hashCode(fastingStatuses);
    h += (h << 5) + Objects.hashCode(fastingStatusText);
    return h;
  }

  /**
   * Prints the immutable value {@code InputSpecimenCollection} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    var builder = new StringBuilder("SpecimenCollection{");
    builder.append("apiVersion=").append(apiVersion);
    if (collectedDateTime != null) {
      builder.append(", ");
      builder.append("collectedDateTime=").append(collectedDateTime);
    }
    if (collectedPeriod != null) {
      builder.append(", ");
      builder.append("collectedPeriod=").append(collectedPeriod);
    }
    if (duration != null) {
      builder.append(", ");
      builder.append("duration=").append(duration);
    }
    if (quantity != null) {
      builder.append(", ");
      builder.append("quantity=").append(quantity);
    }
    if (methods != null) {
      builder.append(", ");
      builder.append("methods=").append(methods);
    }
    if (methodText != null) {
      builder.append(", ");
      builder.append("methodText=").append(methodText);
    }
    if (bodySites != null) {
      builder.append(", ");
      builder.append("bodySites=").append(bodySites);
    }
    if (bodySiteText != null) {
      builder.append(", ");
      builder.append("bodySiteText=").append(bodySiteText);
    }
    if (fastingStatusDuration != null) {
      builder.append(", ");
      builder.append("fastingStatusDuration=").append(fastingStatusDuration);
    }
    if (fastingStatuses != null) {
      builder.append(", ");
      builder.append("fastingStatuses=").append(fastingStatuses);
    }
    if (fastingStatusText != null) {
      builder.append(", ");
      builder.append("fastingStatusText=").append(fastingStatusText);
    }
    return builder.append("}").toString();
  }

  /**
   * Mutable holder that Jackson fills during deserialization; only used by {@link #fromJson(Json)}.
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "SpecimenCollection", generator = "Immutables")
  static final class Json
  implements SpecimenCollection {
    Optional<String> apiVersion;
    boolean apiVersionIsSet;
    Optional<DateTimeType> collectedDateTime = Optional.empty();
    Optional<PeriodTypeVO> collectedPeriod = Optional.empty();
    Optional<DurationTypeVO> duration = Optional.empty();
    Optional<QuantityTypeVO> quantity = Optional.empty();
    Optional<List<CodingTypeVO>> methods = Optional.empty();
    Optional<String> methodText = Optional.empty();
    Optional<List<CodingTypeVO>> bodySites = Optional.empty();
    Optional<String> bodySiteText = Optional.empty();
    Optional<DurationTypeVO> fastingStatusDuration = Optional.empty();
    Optional<List<CodingTypeVO>> fastingStatuses = Optional.empty();
    Optional<String> fastingStatusText = Optional.empty();
    @JsonProperty("apiVersion")
    public void setApiVersion(Optional<String> apiVersion) {
      this.apiVersion = apiVersion;
      this.apiVersionIsSet = null != apiVersion;
    }
    @JsonProperty("collectedDateTime")
    public void setCollectedDateTime(Optional<DateTimeType> collectedDateTime) {
      this.collectedDateTime = collectedDateTime;
    }
    @JsonProperty("collectedPeriod")
    public void setCollectedPeriod(Optional<PeriodTypeVO> collectedPeriod) {
      this.collectedPeriod = collectedPeriod;
    }
    @JsonProperty("duration")
    public void setDuration(Optional<DurationTypeVO> duration) {
      this.duration = duration;
    }
    @JsonProperty("quantity")
    public void setQuantity(Optional<QuantityTypeVO> quantity) {
      this.quantity = quantity;
    }
    @JsonProperty("methods")
    public void setMethods(Optional<List<CodingTypeVO>> methods) {
      this.methods = methods;
    }
    @JsonProperty("methodText")
    public void setMethodText(Optional<String> methodText) {
      this.methodText = methodText;
    }
    @JsonProperty("bodySites")
    public void setBodySites(Optional<List<CodingTypeVO>> bodySites) {
      this.bodySites = bodySites;
    }
    @JsonProperty("bodySiteText")
    public void setBodySiteText(Optional<String> bodySiteText) {
      this.bodySiteText = bodySiteText;
    }
    @JsonProperty("fastingStatusDuration")
    public void setFastingStatusDuration(Optional<DurationTypeVO> fastingStatusDuration) {
      this.fastingStatusDuration = fastingStatusDuration;
    }
    @JsonProperty("fastingStatuses")
    public void setFastingStatuses(Optional<List<CodingTypeVO>> fastingStatuses) {
      this.fastingStatuses = fastingStatuses;
    }
    @JsonProperty("fastingStatusText")
    public void setFastingStatusText(Optional<String> fastingStatusText) {
      this.fastingStatusText = fastingStatusText;
    }
    @Override
    public Optional<String> getApiVersion() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<DateTimeType> getCollectedDateTime() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<PeriodTypeVO> getCollectedPeriod() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<DurationTypeVO> getDuration() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<QuantityTypeVO> getQuantity() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<List<CodingTypeVO>> getMethods() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getMethodText() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<List<CodingTypeVO>> getBodySites() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getBodySiteText() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<DurationTypeVO> getFastingStatusDuration() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<List<CodingTypeVO>> getFastingStatuses() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getFastingStatusText() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static InputSpecimenCollection fromJson(Json json) {
    var builder = builder();
    if (json.apiVersionIsSet) {
      builder.apiVersion(json.apiVersion);
    }
    if (json.collectedDateTime != null) {
      builder.collectedDateTime(json.collectedDateTime);
    }
    if (json.collectedPeriod != null) {
      builder.collectedPeriod(json.collectedPeriod);
    }
    if (json.duration != null) {
      builder.duration(json.duration);
    }
    if (json.quantity != null) {
      builder.quantity(json.quantity);
    }
    if (json.methods != null) {
      builder.methods(json.methods);
    }
    if (json.methodText != null) {
      builder.methodText(json.methodText);
    }
    if (json.bodySites != null) {
      builder.bodySites(json.bodySites);
    }
    if (json.bodySiteText != null) {
      builder.bodySiteText(json.bodySiteText);
    }
    if (json.fastingStatusDuration != null) {
      builder.fastingStatusDuration(json.fastingStatusDuration);
    }
    if (json.fastingStatuses != null) {
      builder.fastingStatuses(json.fastingStatuses);
    }
    if (json.fastingStatusText != null) {
      builder.fastingStatusText(json.fastingStatusText);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link SpecimenCollection} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SpecimenCollection instance
   */
  public static InputSpecimenCollection copyOf(SpecimenCollection instance) {
    if (instance instanceof InputSpecimenCollection) {
      return (InputSpecimenCollection) instance;
    }
    return builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link InputSpecimenCollection InputSpecimenCollection}.
   * <pre>
   * var builder = InputSpecimenCollection.builder();
   * // Other steps
   * return builder.build();
   * </pre>
   *
   * @return A new InputSpecimenCollection builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link InputSpecimenCollection InputSpecimenCollection}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "SpecimenCollection", generator = "Immutables")
  public static final class Builder {
    private static final long OPT_BIT_API_VERSION = 0x1L;
    private long optBits;

    private Optional<String> apiVersion;
    private DateTimeType collectedDateTime;
    private PeriodTypeVO collectedPeriod;
    private DurationTypeVO duration;
    private QuantityTypeVO quantity;
    private List<CodingTypeVO> methods;
    private String methodText;
    private List<CodingTypeVO> bodySites;
    private String bodySiteText;
    private DurationTypeVO fastingStatusDuration;
    private List<CodingTypeVO> fastingStatuses;
    private String fastingStatusText;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code WithApiVersion} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(WithApiVersion instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code SpecimenCollection} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(SpecimenCollection instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    private void from(short _unused, Object object) {
      //noinspection PointlessBitwiseExpression, SillyAssignment
      var bits = 0L;
      if (object instanceof WithApiVersion) {
        WithApiVersion instance = (WithApiVersion) object;
        if ((bits & 0x1L) == 0) { // apiVersion is not yet set
          bits |= 0x1L;
          apiVersion(instance.getApiVersion());
        }
      }
      if (object instanceof SpecimenCollection) {
        SpecimenCollection instance = (SpecimenCollection) object;
        Optional<DurationTypeVO> durationOptional = instance.getDuration();
        if (durationOptional.isPresent()) {
          duration(durationOptional);
        }
        Optional<String> fastingStatusTextOptional = instance.getFastingStatusText();
        if (fastingStatusTextOptional.isPresent()) {
          fastingStatusText(fastingStatusTextOptional);
        }
        Optional<DurationTypeVO> fastingStatusDurationOptional = instance.getFastingStatusDuration();
        if (fastingStatusDurationOptional.isPresent()) {
          fastingStatusDuration(fastingStatusDurationOptional);
        }
        Optional<QuantityTypeVO> quantityOptional = instance.getQuantity();
        if (quantityOptional.isPresent()) {
          quantity(quantityOptional);
        }
        if ((bits & 0x1L) == 0) { // apiVersion is not yet set
          bits |= 0x1L;
          apiVersion(instance.getApiVersion());
        }
        Optional<PeriodTypeVO> collectedPeriodOptional = instance.getCollectedPeriod();
        if (collectedPeriodOptional.isPresent()) {
          collectedPeriod(collectedPeriodOptional);
        }
        Optional<DateTimeType> collectedDateTimeOptional = instance.getCollectedDateTime();
        if (collectedDateTimeOptional.isPresent()) {
          collectedDateTime(collectedDateTimeOptional);
        }
        Optional<List<CodingTypeVO>> methodsOptional = instance.getMethods();
        if (methodsOptional.isPresent()) {
          methods(methodsOptional);
        }
        Optional<String> methodTextOptional = instance.getMethodText();
        if (methodTextOptional.isPresent()) {
          methodText(methodTextOptional);
        }
        Optional<String> bodySiteTextOptional = instance.getBodySiteText();
        if (bodySiteTextOptional.isPresent()) {
          bodySiteText(bodySiteTextOptional);
        }
        Optional<List<CodingTypeVO>> bodySitesOptional = instance.getBodySites();
        if (bodySitesOptional.isPresent()) {
          bodySites(bodySitesOptional);
        }
        Optional<List<CodingTypeVO>> fastingStatusesOptional = instance.getFastingStatuses();
        if (fastingStatusesOptional.isPresent()) {
          fastingStatuses(fastingStatusesOptional);
        }
      }
    }

    /**
     * Initializes the value for the {@link SpecimenCollection#getApiVersion() apiVersion} attribute.
     * @param apiVersion The value for apiVersion
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("apiVersion")
    public final Builder apiVersion(Optional<String> apiVersion) {
      this.apiVersion = apiVersion;
      optBits |= OPT_BIT_API_VERSION;
      return this;
    }

    /**
     * Initializes the value for the {@link SpecimenCollection#getCollectedDateTime() collectedDateTime} attribute.
     * @param collectedDateTime The value for collectedDateTime
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder collectedDateTime(DateTimeType collectedDateTime) {
      this.collectedDateTime = Objects.requireNonNull(collectedDateTime, "collectedDateTime");
      return this;
    }

    /**
     * Initializes the optional value {@link SpecimenCollection#getCollectedDateTime() collectedDateTime} to collectedDateTime.
     * @param collectedDateTime The value for collectedDateTime
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("collectedDateTime")
    public final Builder collectedDateTime(Optional<? extends DateTimeType> collectedDateTime) {
      this.collectedDateTime = collectedDateTime.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link SpecimenCollection#getCollectedPeriod() collectedPeriod} attribute.
     * @param collectedPeriod The value for collectedPeriod
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder collectedPeriod(PeriodTypeVO collectedPeriod) {
      this.collectedPeriod = Objects.requireNonNull(collectedPeriod, "collectedPeriod");
      return this;
    }

    /**
     * Initializes the optional value {@link SpecimenCollection#getCollectedPeriod() collectedPeriod} to collectedPeriod.
     * @param collectedPeriod The value for collectedPeriod
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("collectedPeriod")
    public final Builder collectedPeriod(Optional<? extends PeriodTypeVO> collectedPeriod) {
      this.collectedPeriod = collectedPeriod.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link SpecimenCollection#getDuration() duration} attribute.
     * @param duration The value for duration
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder duration(DurationTypeVO duration) {
      this.duration = Objects.requireNonNull(duration, "duration");
      return this;
    }

    /**
     * Initializes the optional value {@link SpecimenCollection#getDuration() duration} to duration.
     * @param duration The value for duration
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("duration")
    public final Builder duration(Optional<? extends DurationTypeVO> duration) {
      this.duration = duration.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link SpecimenCollection#getQuantity() quantity} attribute.
     * @param quantity The value for quantity
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder quantity(QuantityTypeVO quantity) {
      this.quantity = Objects.requireNonNull(quantity, "quantity");
      return this;
    }

    /**
     * Initializes the optional value {@link SpecimenCollection#getQuantity() quantity} to quantity.
     * @param quantity The value for quantity
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("quantity")
    public final Builder quantity(Optional<? extends QuantityTypeVO> quantity) {
      this.quantity = quantity.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link SpecimenCollection#getMethods() methods} attribute.
     * @param methods The value for methods
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder methods(List<CodingTypeVO> methods) {
      this.methods = Objects.requireNonNull(methods, "methods");
      return this;
    }

    /**
     * Initializes the optional value {@link SpecimenCollection#getMethods() methods} to methods.
     * @param methods The value for methods
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("methods")
    public final Builder methods(Optional<? extends List<CodingTypeVO>> methods) {
      this.methods = methods.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link SpecimenCollection#getMethodText() methodText} attribute.
     * @param methodText The value for methodText
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder methodText(String methodText) {
      this.methodText = Objects.requireNonNull(methodText, "methodText");
      return this;
    }

    /**
     * Initializes the optional value {@link SpecimenCollection#getMethodText() methodText} to methodText.
     * @param methodText The value for methodText
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("methodText")
    public final Builder methodText(Optional<String> methodText) {
      this.methodText = methodText.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link SpecimenCollection#getBodySites() bodySites} attribute.
     * @param bodySites The value for bodySites
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder bodySites(List<CodingTypeVO> bodySites) {
      this.bodySites = Objects.requireNonNull(bodySites, "bodySites");
      return this;
    }

    /**
     * Initializes the optional value {@link SpecimenCollection#getBodySites() bodySites} to bodySites.
     * @param bodySites The value for bodySites
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("bodySites")
    public final Builder bodySites(Optional<? extends List<CodingTypeVO>> bodySites) {
      this.bodySites = bodySites.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link SpecimenCollection#getBodySiteText() bodySiteText} attribute.
     * @param bodySiteText The value for bodySiteText
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder bodySiteText(String bodySiteText) {
      this.bodySiteText = Objects.requireNonNull(bodySiteText, "bodySiteText");
      return this;
    }

    /**
     * Initializes the optional value {@link SpecimenCollection#getBodySiteText() bodySiteText} to bodySiteText.
     * @param bodySiteText The value for bodySiteText
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("bodySiteText")
    public final Builder bodySiteText(Optional<String> bodySiteText) {
      this.bodySiteText = bodySiteText.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link SpecimenCollection#getFastingStatusDuration() fastingStatusDuration} attribute.
     * @param fastingStatusDuration The value for fastingStatusDuration
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder fastingStatusDuration(DurationTypeVO fastingStatusDuration) {
      this.fastingStatusDuration = Objects.requireNonNull(fastingStatusDuration, "fastingStatusDuration");
      return this;
    }

    /**
     * Initializes the optional value {@link SpecimenCollection#getFastingStatusDuration() fastingStatusDuration} to fastingStatusDuration.
     * @param fastingStatusDuration The value for fastingStatusDuration
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("fastingStatusDuration")
    public final Builder fastingStatusDuration(Optional<? extends DurationTypeVO> fastingStatusDuration) {
      this.fastingStatusDuration = fastingStatusDuration.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link SpecimenCollection#getFastingStatuses() fastingStatuses} attribute.
     * @param fastingStatuses The value for fastingStatuses
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder fastingStatuses(List<CodingTypeVO> fastingStatuses) {
      this.fastingStatuses = Objects.requireNonNull(fastingStatuses, "fastingStatuses");
      return this;
    }

    /**
     * Initializes the optional value {@link SpecimenCollection#getFastingStatuses() fastingStatuses} to fastingStatuses.
     * @param fastingStatuses The value for fastingStatuses
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("fastingStatuses")
    public final Builder fastingStatuses(Optional<? extends List<CodingTypeVO>> fastingStatuses) {
      this.fastingStatuses = fastingStatuses.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link SpecimenCollection#getFastingStatusText() fastingStatusText} attribute.
     * @param fastingStatusText The value for fastingStatusText
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder fastingStatusText(String fastingStatusText) {
      this.fastingStatusText = Objects.requireNonNull(fastingStatusText, "fastingStatusText");
      return this;
    }

    /**
     * Initializes the optional value {@link SpecimenCollection#getFastingStatusText() fastingStatusText} to fastingStatusText.
     * @param fastingStatusText The value for fastingStatusText
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("fastingStatusText")
    public final Builder fastingStatusText(Optional<String> fastingStatusText) {
      this.fastingStatusText = fastingStatusText.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link InputSpecimenCollection InputSpecimenCollection}.
     * @return An immutable instance of SpecimenCollection
     */
    public InputSpecimenCollection build() {
      return new InputSpecimenCollection(this);
    }

    private boolean apiVersionIsSet() {
      return (optBits & OPT_BIT_API_VERSION) != 0;
    }
  }
}
