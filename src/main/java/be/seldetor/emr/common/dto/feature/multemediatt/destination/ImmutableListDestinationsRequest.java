package be.seldetor.emr.common.dto.feature.multemediatt.destination;

import be.seldetor.emr.common.dto.feature.multemediatt.attestation.Caregiver;
import be.seldetor.emr.common.dto.feature.multemediatt.reason.Period;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.mult.emediatt.AbsenceReason;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link ListDestinationsRequest}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableListDestinationsRequest.builder()}.
 */
@Generated(from = "ListDestinationsRequest", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableListDestinationsRequest implements ListDestinationsRequest {
  private final AbsenceReason reason;
  private final Period period;
  private final boolean totalIncapacity;
  private final boolean prolongation;
  private final Language language;
  private final Caregiver caregiver;

  private ImmutableListDestinationsRequest(
      AbsenceReason reason,
      Period period,
      boolean totalIncapacity,
      boolean prolongation,
      Language language,
      Caregiver caregiver) {
    this.reason = reason;
    this.period = period;
    this.totalIncapacity = totalIncapacity;
    this.prolongation = prolongation;
    this.language = language;
    this.caregiver = caregiver;
  }

  /**
   * @return The value of the {@code reason} attribute
   */
  @JsonProperty("reason")
  @Override
  public AbsenceReason getReason() {
    return reason;
  }

  /**
   * @return The value of the {@code period} attribute
   */
  @JsonProperty("period")
  @Override
  public Period getPeriod() {
    return period;
  }

  /**
   * @return The value of the {@code totalIncapacity} attribute
   */
  @JsonProperty("totalIncapacity")
  @Override
  public boolean isTotalIncapacity() {
    return totalIncapacity;
  }

  /**
   * @return The value of the {@code prolongation} attribute
   */
  @JsonProperty("prolongation")
  @Override
  public boolean isProlongation() {
    return prolongation;
  }

  /**
   * @return The value of the {@code language} attribute
   */
  @JsonProperty("language")
  @Override
  public Language getLanguage() {
    return language;
  }

  /**
   * @return The value of the {@code caregiver} attribute
   */
  @JsonProperty("caregiver")
  @Override
  public Caregiver getCaregiver() {
    return caregiver;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ListDestinationsRequest#getReason() reason} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for reason
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableListDestinationsRequest withReason(AbsenceReason value) {
    if (this.reason == value) return this;
    return new ImmutableListDestinationsRequest(
        value,
        this.period,
        this.totalIncapacity,
        this.prolongation,
        this.language,
        this.caregiver);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ListDestinationsRequest#getPeriod() period} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for period
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableListDestinationsRequest withPeriod(Period value) {
    if (this.period == value) return this;
    return new ImmutableListDestinationsRequest(
        this.reason,
        value,
        this.totalIncapacity,
        this.prolongation,
        this.language,
        this.caregiver);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ListDestinationsRequest#isTotalIncapacity() totalIncapacity} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for totalIncapacity
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableListDestinationsRequest withTotalIncapacity(boolean value) {
    if (this.totalIncapacity == value) return this;
    return new ImmutableListDestinationsRequest(
        this.reason,
        this.period,
        value,
        this.prolongation,
        this.language,
        this.caregiver);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ListDestinationsRequest#isProlongation() prolongation} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for prolongation
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableListDestinationsRequest withProlongation(boolean value) {
    if (this.prolongation == value) return this;
    return new ImmutableListDestinationsRequest(
        this.reason,
        this.period,
        this.totalIncapacity,
        value,
        this.language,
        this.caregiver);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ListDestinationsRequest#getLanguage() language} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for language
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableListDestinationsRequest withLanguage(Language value) {
    if (this.language == value) return this;
    return new ImmutableListDestinationsRequest(
        this.reason,
        this.period,
        this.totalIncapacity,
        this.prolongation,
        value,
        this.caregiver);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ListDestinationsRequest#getCaregiver() caregiver} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for caregiver
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableListDestinationsRequest withCaregiver(Caregiver value) {
    if (this.caregiver == value) return this;
    return new ImmutableListDestinationsRequest(
        this.reason,
        this.period,
        this.totalIncapacity,
        this.prolongation,
        this.language,
        value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableListDestinationsRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableListDestinationsRequest
        && equalTo(0, (ImmutableListDestinationsRequest) another);
  }

  private boolean equalTo(int synthetic, ImmutableListDestinationsRequest another) {
    return Objects.equals(reason, another.reason)
        && Objects.equals(period, another.period)
        && totalIncapacity == another.totalIncapacity
        && prolongation == another.prolongation
        && Objects.equals(language, another.language)
        && Objects.equals(caregiver, another.caregiver);
  }

  /**
   * Computes a hash code from attributes: {@code reason}, {@code period}, {@code totalIncapacity}, {@code prolongation}, {@code language}, {@code caregiver}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(reason);
    h += (h << 5) + Objects.hashCode(period);
    h += (h << 5) + Boolean.hashCode(totalIncapacity);
    h += (h << 5) + Boolean.hashCode(prolongation);
    h += (h << 5) + Objects.hashCode(language);
    h += (h << 5) + Objects.hashCode(caregiver);
    return h;
  }

  /**
   * Prints the immutable value {@code ListDestinationsRequest} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ListDestinationsRequest{"
        + "reason=" + reason
        + ", period=" + period
        + ", totalIncapacity=" + totalIncapacity
        + ", prolongation=" + prolongation
        + ", language=" + language
        + ", caregiver=" + caregiver
        + "}";
  }

  /**
   * Construct an immutable ListDestinationsRequest instance from JSON deserialized version of it.
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableListDestinationsRequest fromJson(Json json) {
    ImmutableListDestinationsRequest.Builder builder = ImmutableListDestinationsRequest.builder();
    if (json.reason != null) {
      builder.reason(json.reason);
    }
    if (json.period != null) {
      builder.period(json.period);
    }
    if (json.totalIncapacityIsSet) {
      builder.totalIncapacity(json.totalIncapacity);
    }
    if (json.prolongationIsSet) {
      builder.prolongation(json.prolongation);
    }
    if (json.language != null) {
      builder.language(json.language);
    }
    if (json.caregiver != null) {
      builder.caregiver(json.caregiver);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ListDestinationsRequest} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ListDestinationsRequest instance
   */
  public static ImmutableListDestinationsRequest copyOf(ListDestinationsRequest instance) {
    if (instance instanceof ImmutableListDestinationsRequest) {
      return (ImmutableListDestinationsRequest) instance;
    }
    return ImmutableListDestinationsRequest.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableListDestinationsRequest ImmutableListDestinationsRequest}.
   * <pre>
   * ImmutableListDestinationsRequest.builder()
   *    .reason(be.seldetor.emr.common.enums.mult.emediatt.AbsenceReason) // {@link ListDestinationsRequest#getReason() reason}
   *    .period(be.seldetor.emr.common.dto.feature.multemediatt.reason.Period) // {@link ListDestinationsRequest#getPeriod() period}
   *    .totalIncapacity(boolean) // {@link ListDestinationsRequest#isTotalIncapacity() totalIncapacity}
   *    .prolongation(boolean) // {@link ListDestinationsRequest#isProlongation() prolongation}
   *    .language(be.seldetor.emr.common.enums.Language) // {@link ListDestinationsRequest#getLanguage() language}
   *    .caregiver(be.seldetor.emr.common.dto.feature.multemediatt.attestation.Caregiver) // {@link ListDestinationsRequest#getCaregiver() caregiver}
   *    .build();
   * </pre>
   * @return A new ImmutableListDestinationsRequest builder
   */
  public static ImmutableListDestinationsRequest.Builder builder() {
    return new ImmutableListDestinationsRequest.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableListDestinationsRequest ImmutableListDestinationsRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "ListDestinationsRequest", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    @Nullable private AbsenceReason reason;
    @Nullable private Period period;
    private boolean totalIncapacity;
    private boolean prolongation;
    @Nullable private Language language;
    @Nullable private Caregiver caregiver;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ListDestinationsRequest} instance.
     * Null values from the given instance do not replace values already set.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(ListDestinationsRequest instance) {
      Objects.requireNonNull(instance, "instance");
      AbsenceReason reasonValue = instance.getReason();
      if (reasonValue != null) {
        reason(reasonValue);
      }
      Period periodValue = instance.getPeriod();
      if (periodValue != null) {
        period(periodValue);
      }
      totalIncapacity(instance.isTotalIncapacity());
      prolongation(instance.isProlongation());
      Language languageValue = instance.getLanguage();
      if (languageValue != null) {
        language(languageValue);
      }
      Caregiver caregiverValue = instance.getCaregiver();
      if (caregiverValue != null) {
        caregiver(caregiverValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link ListDestinationsRequest#getReason() reason} attribute.
     * @param reason The value for reason 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("reason")
    @CanIgnoreReturnValue 
    public final Builder reason(AbsenceReason reason) {
      this.reason = reason;
      return this;
    }

    /**
     * Initializes the value for the {@link ListDestinationsRequest#getPeriod() period} attribute.
     * @param period The value for period 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("period")
    @CanIgnoreReturnValue 
    public final Builder period(Period period) {
      this.period = period;
      return this;
    }

    /**
     * Initializes the value for the {@link ListDestinationsRequest#isTotalIncapacity() totalIncapacity} attribute.
     * @param totalIncapacity The value for totalIncapacity 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("totalIncapacity")
    @CanIgnoreReturnValue 
    public final Builder totalIncapacity(boolean totalIncapacity) {
      this.totalIncapacity = totalIncapacity;
      return this;
    }

    /**
     * Initializes the value for the {@link ListDestinationsRequest#isProlongation() prolongation} attribute.
     * @param prolongation The value for prolongation 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("prolongation")
    @CanIgnoreReturnValue 
    public final Builder prolongation(boolean prolongation) {
      this.prolongation = prolongation;
      return this;
    }

    /**
     * Initializes the value for the {@link ListDestinationsRequest#getLanguage() language} attribute.
     * @param language The value for language 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("language")
    @CanIgnoreReturnValue 
    public final Builder language(Language language) {
      this.language = language;
      return this;
    }

    /**
     * Initializes the value for the {@link ListDestinationsRequest#getCaregiver() caregiver} attribute.
     * @param caregiver The value for caregiver 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("caregiver")
    @CanIgnoreReturnValue 
    public final Builder caregiver(Caregiver caregiver) {
      this.caregiver = caregiver;
      return this;
    }

    /**
     * Builds a new {@link ImmutableListDestinationsRequest ImmutableListDestinationsRequest}.
     * @return An immutable instance of ListDestinationsRequest
     */
    public ImmutableListDestinationsRequest build() {
      return new ImmutableListDestinationsRequest(
          reason,
          period,
          totalIncapacity,
          prolongation,
          language,
          caregiver);
    }
  }

  /**
   * JSON representation for {@link ListDestinationsRequest}.
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "ListDestinationsRequest", generator = "Immutables")
  static final class Json implements ListDestinationsRequest {
    @Nullable AbsenceReason reason;
    @Nullable Period period;
    boolean totalIncapacity;
    boolean totalIncapacityIsSet;
    boolean prolongation;
    boolean prolongationIsSet;
    @Nullable Language language;
    @Nullable Caregiver caregiver;
    @JsonProperty("reason")
    public void setReason(AbsenceReason reason) {
      this.reason = reason;
    }
    @JsonProperty("period")
    public void setPeriod(Period period) {
      this.period = period;
    }
    @JsonProperty("totalIncapacity")
    public void setTotalIncapacity(boolean totalIncapacity) {
      this.totalIncapacity = totalIncapacity;
      this.totalIncapacityIsSet = true;
    }
    @JsonProperty("prolongation")
    public void setProlongation(boolean prolongation) {
      this.prolongation = prolongation;
      this.prolongationIsSet = true;
    }
    @JsonProperty("language")
    public void setLanguage(Language language) {
      this.language = language;
    }
    @JsonProperty("caregiver")
    public void setCaregiver(Caregiver caregiver) {
      this.caregiver = caregiver;
    }
    @Override
    public AbsenceReason getReason() { throw new UnsupportedOperationException(); }
    @Override
    public Period getPeriod() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isTotalIncapacity() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isProlongation() { throw new UnsupportedOperationException(); }
    @Override
    public Language getLanguage() { throw new UnsupportedOperationException(); }
    @Override
    public Caregiver getCaregiver() { throw new UnsupportedOperationException(); }
  }
}
