package be.seldetor.emr.common.dto.feature.multemediatt.attestation;

import be.seldetor.emr.common.enums.Language;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.time.LocalDateTime;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "AttestationDetails", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableAttestationDetails
    implements AttestationDetails {
  private final @Nullable LocalDateTime dateTime;
  private final @Nullable Language language;
  private final @Nullable Duration duration;
  private final @Nullable Reason reason;
  private final @Nullable AttestationContactPerson contactPerson;
  private final boolean leaveDomicile;
  private final @Nullable Caregiver caregiver;

  private ImmutableAttestationDetails(
      @Nullable LocalDateTime dateTime,
      @Nullable Language language,
      @Nullable Duration duration,
      @Nullable Reason reason,
      @Nullable AttestationContactPerson contactPerson,
      boolean leaveDomicile,
      @Nullable Caregiver caregiver) {
    this.dateTime = dateTime;
    this.language = language;
    this.duration = duration;
    this.reason = reason;
    this.contactPerson = contactPerson;
    this.leaveDomicile = leaveDomicile;
    this.caregiver = caregiver;
  }

  /**
   * @return The value of the {@code dateTime} attribute
   */
  @Override
  @JsonProperty("dateTime")
  public LocalDateTime getDateTime() {
    return dateTime;
  }

  /**
   * @return The value of the {@code language} attribute
   */
  @Override
  @JsonProperty("language")
  public Language getLanguage() {
    return language;
  }

  /**
   * @return The value of the {@code duration} attribute
   */
  @Override
  @JsonProperty("duration")
  public Duration getDuration() {
    return duration;
  }

  /**
   * @return The value of the {@code reason} attribute
   */
  @Override
  @JsonProperty("reason")
  public Reason getReason() {
    return reason;
  }

  /**
   * @return The value of the {@code contactPerson} attribute
   */
  @Override
  @JsonProperty("contactPerson")
  public AttestationContactPerson getContactPerson() {
    return contactPerson;
  }

  /**
   * @return The value of the {@code leaveDomicile} attribute
   */
  @Override
  @JsonProperty("leaveDomicile")
  public boolean isLeaveDomicile() {
    return leaveDomicile;
  }

  /**
   * @return The value of the {@code caregiver} attribute
   */
  @Override
  @JsonProperty("caregiver")
  public Caregiver getCaregiver() {
    return caregiver;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AttestationDetails#getDateTime() dateTime} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for dateTime (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAttestationDetails withDateTime(@Nullable LocalDateTime value) {
    if (this.dateTime == value) return this;
    return new ImmutableAttestationDetails(value, this.language, this.duration, this.reason, this.contactPerson, this.leaveDomicile, this.caregiver);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AttestationDetails#getLanguage() language} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for language (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAttestationDetails withLanguage(@Nullable Language value) {
    if (this.language == value) return this;
    return new ImmutableAttestationDetails(this.dateTime, value, this.duration, this.reason, this.contactPerson, this.leaveDomicile, this.caregiver);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AttestationDetails#getDuration() duration} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for duration (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAttestationDetails withDuration(@Nullable Duration value) {
    if (this.duration == value) return this;
    return new ImmutableAttestationDetails(this.dateTime, this.language, value, this.reason, this.contactPerson, this.leaveDomicile, this.caregiver);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AttestationDetails#getReason() reason} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for reason (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAttestationDetails withReason(@Nullable Reason value) {
    if (this.reason == value) return this;
    return new ImmutableAttestationDetails(this.dateTime, this.language, this.duration, value, this.contactPerson, this.leaveDomicile, this.caregiver);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AttestationDetails#getContactPerson() contactPerson} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for contactPerson (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAttestationDetails withContactPerson(@Nullable AttestationContactPerson value) {
    if (this.contactPerson == value) return this;
    return new ImmutableAttestationDetails(this.dateTime, this.language, this.duration, this.reason, value, this.leaveDomicile, this.caregiver);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AttestationDetails#isLeaveDomicile() leaveDomicile} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for leaveDomicile
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAttestationDetails withLeaveDomicile(boolean value) {
    if (this.leaveDomicile == value) return this;
    return new ImmutableAttestationDetails(this.dateTime, this.language, this.duration, this.reason, this.contactPerson, value, this.caregiver);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AttestationDetails#getCaregiver() caregiver} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for caregiver (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAttestationDetails withCaregiver(@Nullable Caregiver value) {
    if (this.caregiver == value) return this;
    return new ImmutableAttestationDetails(this.dateTime, this.language, this.duration, this.reason, this.contactPerson, this.leaveDomicile, value);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableAttestationDetails
        && equalTo(0, (ImmutableAttestationDetails) another);
  }

  private boolean equalTo(@SuppressWarnings("unused") int synthetic, ImmutableAttestationDetails another) {
    return Objects.equals(dateTime, another.dateTime)
        && Objects.equals(language, another.language)
        && Objects.equals(duration, another.duration)
        && Objects.equals(reason, another.reason)
        && Objects.equals(contactPerson, another.contactPerson)
        && leaveDomicile == another.leaveDomicile
        && Objects.equals(caregiver, another.caregiver);
  }

  /**
   * Computes a hash code from attributes: {@code dateTime}, {@code language}, {@code duration}, {@code reason}, {@code contactPerson}, {@code leaveDomicile}, {@code caregiver}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(dateTime);
    h += (h << 5) + Objects.hashCode(language);
    h += (h << 5) + Objects.hashCode(duration);
    h += (h << 5) + Objects.hashCode(reason);
    h += (h << 5) + Objects.hashCode(contactPerson);
    h += (h << 5) + Boolean.hashCode(leaveDomicile);
    h += (h << 5) + Objects.hashCode(caregiver);
    return h;
  }

  /**
   * Prints the immutable value {@code AttestationDetails} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "AttestationDetails{"
        + "dateTime=" + dateTime
        + ", language=" + language
        + ", duration=" + duration
        + ", reason=" + reason
        + ", contactPerson=" + contactPerson
        + ", leaveDomicile=" + leaveDomicile
        + ", caregiver=" + caregiver
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "AttestationDetails", generator = "Immutables")
  static final class Json
      implements AttestationDetails {
    @Nullable LocalDateTime dateTime;
    @Nullable Language language;
    @Nullable Duration duration;
    @Nullable Reason reason;
    @Nullable AttestationContactPerson contactPerson;
    boolean leaveDomicile;
    boolean leaveDomicileIsSet;
    @Nullable Caregiver caregiver;
    @JsonProperty("dateTime")
    public void setDateTime(@Nullable LocalDateTime dateTime) {
      this.dateTime = dateTime;
    }
    @JsonProperty("language")
    public void setLanguage(@Nullable Language language) {
      this.language = language;
    }
    @JsonProperty("duration")
    public void setDuration(@Nullable Duration duration) {
      this.duration = duration;
    }
    @JsonProperty("reason")
    public void setReason(@Nullable Reason reason) {
      this.reason = reason;
    }
    @JsonProperty("contactPerson")
    public void setContactPerson(@Nullable AttestationContactPerson contactPerson) {
      this.contactPerson = contactPerson;
    }
    @JsonProperty("leaveDomicile")
    public void setLeaveDomicile(boolean leaveDomicile) {
      this.leaveDomicile = leaveDomicile;
      this.leaveDomicileIsSet = true;
    }
    @JsonProperty("caregiver")
    public void setCaregiver(@Nullable Caregiver caregiver) {
      this.caregiver = caregiver;
    }
    @Override
    public LocalDateTime getDateTime() { throw new UnsupportedOperationException(); }
    @Override
    public Language getLanguage() { throw new UnsupportedOperationException(); }
    @Override
    public Duration getDuration() { throw new UnsupportedOperationException(); }
    @Override
    public Reason getReason() { throw new UnsupportedOperationException(); }
    @Override
    public AttestationContactPerson getContactPerson() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isLeaveDomicile() { throw new UnsupportedOperationException(); }
    @Override
    public Caregiver getCaregiver() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableAttestationDetails fromJson(Json json) {
    ImmutableAttestationDetails.Builder builder = ImmutableAttestationDetails.builder();
    if (json.dateTime != null) {
      builder.dateTime(json.dateTime);
    }
    if (json.language != null) {
      builder.language(json.language);
    }
    if (json.duration != null) {
      builder.duration(json.duration);
    }
    if (json.reason != null) {
      builder.reason(json.reason);
    }
    if (json.contactPerson != null) {
      builder.contactPerson(json.contactPerson);
    }
    if (json.leaveDomicileIsSet) {
      builder.leaveDomicile(json.leaveDomicile);
    }
    if (json.caregiver != null) {
      builder.caregiver(json.caregiver);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link AttestationDetails} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AttestationDetails instance
   */
  public static ImmutableAttestationDetails copyOf(AttestationDetails instance) {
    if (instance instanceof ImmutableAttestationDetails) {
      return (ImmutableAttestationDetails) instance;
    }
    return ImmutableAttestationDetails.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableAttestationDetails ImmutableAttestationDetails}.
   * @return A new ImmutableAttestationDetails builder
   */
  public static ImmutableAttestationDetails.Builder builder() {
    return new ImmutableAttestationDetails.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableAttestationDetails ImmutableAttestationDetails}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "AttestationDetails", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable LocalDateTime dateTime;
    private @Nullable Language language;
    private @Nullable Duration duration;
    private @Nullable Reason reason;
    private @Nullable AttestationContactPerson contactPerson;
    private boolean leaveDomicile;
    private @Nullable Caregiver caregiver;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AttestationDetails} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Null values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(AttestationDetails instance) {
      Objects.requireNonNull(instance, "instance");
      @Nullable LocalDateTime dateTimeValue = instance.getDateTime();
      if (dateTimeValue != null) {
        dateTime(dateTimeValue);
      }
      @Nullable Language languageValue = instance.getLanguage();
      if (languageValue != null) {
        language(languageValue);
      }
      @Nullable Duration durationValue = instance.getDuration();
      if (durationValue != null) {
        duration(durationValue);
      }
      @Nullable Reason reasonValue = instance.getReason();
      if (reasonValue != null) {
        reason(reasonValue);
      }
      @Nullable AttestationContactPerson contactPersonValue = instance.getContactPerson();
      if (contactPersonValue != null) {
        contactPerson(contactPersonValue);
      }
      leaveDomicile(instance.isLeaveDomicile());
      @Nullable Caregiver caregiverValue = instance.getCaregiver();
      if (caregiverValue != null) {
        caregiver(caregiverValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link AttestationDetails#getDateTime() dateTime} attribute.
     * @param dateTime The value for dateTime (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("dateTime")
    @CanIgnoreReturnValue
    public final Builder dateTime(@Nullable LocalDateTime dateTime) {
      this.dateTime = dateTime;
      return this;
    }

    /**
     * Initializes the value for the {@link AttestationDetails#getLanguage() language} attribute.
     * @param language The value for language (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("language")
    @CanIgnoreReturnValue
    public final Builder language(@Nullable Language language) {
      this.language = language;
      return this;
    }

    /**
     * Initializes the value for the {@link AttestationDetails#getDuration() duration} attribute.
     * @param duration The value for duration (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("duration")
    @CanIgnoreReturnValue
    public final Builder duration(@Nullable Duration duration) {
      this.duration = duration;
      return this;
    }

    /**
     * Initializes the value for the {@link AttestationDetails#getReason() reason} attribute.
     * @param reason The value for reason (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("reason")
    @CanIgnoreReturnValue
    public final Builder reason(@Nullable Reason reason) {
      this.reason = reason;
      return this;
    }

    /**
     * Initializes the value for the {@link AttestationDetails#getContactPerson() contactPerson} attribute.
     * @param contactPerson The value for contactPerson (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("contactPerson")
    @CanIgnoreReturnValue
    public final Builder contactPerson(@Nullable AttestationContactPerson contactPerson) {
      this.contactPerson = contactPerson;
      return this;
    }

    /**
     * Initializes the value for the {@link AttestationDetails#isLeaveDomicile() leaveDomicile} attribute.
     * @param leaveDomicile The value for leaveDomicile 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("leaveDomicile")
    @CanIgnoreReturnValue
    public final Builder leaveDomicile(boolean leaveDomicile) {
      this.leaveDomicile = leaveDomicile;
      return this;
    }

    /**
     * Initializes the value for the {@link AttestationDetails#getCaregiver() caregiver} attribute.
     * @param caregiver The value for caregiver (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("caregiver")
    @CanIgnoreReturnValue
    public final Builder caregiver(@Nullable Caregiver caregiver) {
      this.caregiver = caregiver;
      return this;
    }

    /**
     * Builds a new {@link ImmutableAttestationDetails ImmutableAttestationDetails}.
     * @return An immutable instance of AttestationDetails
     */
    public ImmutableAttestationDetails build() {
      return new ImmutableAttestationDetails(
          dateTime,
          language,
          duration,
          reason,
          contactPerson,
          leaveDomicile,
          caregiver);
    }
  }
}
