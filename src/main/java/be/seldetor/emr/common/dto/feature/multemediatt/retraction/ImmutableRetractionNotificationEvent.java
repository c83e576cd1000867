package be.seldetor.emr.common.dto.feature.multemediatt.retraction;

import be.seldetor.emr.common.enums.Language;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;
import java.util.UUID;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@SuppressWarnings("all")
@ParametersAreNonnullByDefault
@JsonIgnoreProperties(ignoreUnknown = true)
@Generated(from = "RetractionNotificationEvent", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableRetractionNotificationEvent implements RetractionNotificationEvent {
  private final UUID attestationResourceId;
  private final UUID patientResourceId;
  private final Language language;

  private ImmutableRetractionNotificationEvent(
      UUID attestationResourceId,
      UUID patientResourceId,
      Language language) {
    this.attestationResourceId = attestationResourceId;
    this.patientResourceId = patientResourceId;
    this.language = language;
  }

  /**
   * @return The value of the {@code attestationResourceId} attribute
   */
  @JsonProperty("attestationResourceId")
  @Override
  public UUID getAttestationResourceId() {
    return attestationResourceId;
  }

  /**
   * @return The value of the {@code patientResourceId} attribute
   */
  @JsonProperty("patientResourceId")
  @Override
  public UUID getPatientResourceId() {
    return patientResourceId;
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
   * Copy the current immutable object by setting a value for the {@link RetractionNotificationEvent#getAttestationResourceId() attestationResourceId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for attestationResourceId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRetractionNotificationEvent withAttestationResourceId(UUID value) {
    if (this.attestationResourceId == value) return this;
    return new ImmutableRetractionNotificationEvent(
        value,
        this.patientResourceId,
        this.language);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RetractionNotificationEvent#getPatientResourceId() patientResourceId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for patientResourceId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRetractionNotificationEvent withPatientResourceId(UUID value) {
    if (this.patientResourceId == value) return this;
    return new ImmutableRetractionNotificationEvent(
        this.attestationResourceId,
        value,
        this.language);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RetractionNotificationEvent#getLanguage() language} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for language
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRetractionNotificationEvent withLanguage(Language value) {
    if (this.language == value) return this;
    return new ImmutableRetractionNotificationEvent(
        this.attestationResourceId,
        this.patientResourceId,
        value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableRetractionNotificationEvent} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableRetractionNotificationEvent
        && equalTo(0, (ImmutableRetractionNotificationEvent) another);
  }

  private boolean equalTo(int synthetic, ImmutableRetractionNotificationEvent another) {
    return Objects.equals(attestationResourceId, another.attestationResourceId)
        && Objects.equals(patientResourceId, another.patientResourceId)
        && Objects.equals(language, another.language);
  }

  /**
   * Computes a hash code from attributes: {@code attestationResourceId}, {@code patientResourceId}, {@code language}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(attestationResourceId);
    h += (h << 5) + Objects.hashCode(patientResourceId);
    h += (h << 5) + Objects.hashCode(language);
    return h;
  }

  /**
   * Prints the immutable value {@code RetractionNotificationEvent} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "RetractionNotificationEvent{"
        + "attestationResourceId=" + attestationResourceId
        + ", patientResourceId=" + patientResourceId
        + ", language=" + language
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "RetractionNotificationEvent", generator = "Immutables")
  static final class Json implements RetractionNotificationEvent {
    @Nullable UUID attestationResourceId;
    @Nullable UUID patientResourceId;
    @Nullable Language language;
    @JsonProperty("attestationResourceId")
    public void setAttestationResourceId(UUID attestationResourceId) {
      this.attestationResourceId = attestationResourceId;
    }
    @JsonProperty("patientResourceId")
    public void setPatientResourceId(UUID patientResourceId) {
      this.patientResourceId = patientResourceId;
    }
    @JsonProperty("language")
    public void setLanguage(Language language) {
      this.language = language;
    }
    @Override
    public UUID getAttestationResourceId() { throw new UnsupportedOperationException(); }
    @Override
    public UUID getPatientResourceId() { throw new UnsupportedOperationException(); }
    @Override
    public Language getLanguage() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bind-compatible value object
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableRetractionNotificationEvent fromJson(Json json) {
    ImmutableRetractionNotificationEvent.Builder builder = ImmutableRetractionNotificationEvent.builder();
    if (json.attestationResourceId != null) {
      builder.attestationResourceId(json.attestationResourceId);
    }
    if (json.patientResourceId != null) {
      builder.patientResourceId(json.patientResourceId);
    }
    if (json.language != null) {
      builder.language(json.language);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link RetractionNotificationEvent} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable RetractionNotificationEvent instance
   */
  public static ImmutableRetractionNotificationEvent copyOf(RetractionNotificationEvent instance) {
    if (instance instanceof ImmutableRetractionNotificationEvent) {
      return (ImmutableRetractionNotificationEvent) instance;
    }
    return ImmutableRetractionNotificationEvent.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableRetractionNotificationEvent ImmutableRetractionNotificationEvent}.
   * <pre>
   * ImmutableRetractionNotificationEvent.builder()
   *    .attestationResourceId(UUID) // {@link RetractionNotificationEvent#getAttestationResourceId() attestationResourceId}
   *    .patientResourceId(UUID) // {@link RetractionNotificationEvent#getPatientResourceId() patientResourceId}
   *    .language(be.seldetor.emr.common.enums.Language) // {@link RetractionNotificationEvent#getLanguage() language}
   *    .build();
   * </pre>
   * @return A new ImmutableRetractionNotificationEvent builder
   */
  public static ImmutableRetractionNotificationEvent.Builder builder() {
    return new ImmutableRetractionNotificationEvent.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableRetractionNotificationEvent ImmutableRetractionNotificationEvent}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "RetractionNotificationEvent", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    @Nullable private UUID attestationResourceId;
    @Nullable private UUID patientResourceId;
    @Nullable private Language language;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code RetractionNotificationEvent} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Null values will not replace values already set.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(RetractionNotificationEvent instance) {
      Objects.requireNonNull(instance, "instance");
      UUID attestationResourceIdValue = instance.getAttestationResourceId();
      if (attestationResourceIdValue != null) {
        attestationResourceId(attestationResourceIdValue);
      }
      UUID patientResourceIdValue = instance.getPatientResourceId();
      if (patientResourceIdValue != null) {
        patientResourceId(patientResourceIdValue);
      }
      Language languageValue = instance.getLanguage();
      if (languageValue != null) {
        language(languageValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link RetractionNotificationEvent#getAttestationResourceId() attestationResourceId} attribute.
     * @param attestationResourceId The value for attestationResourceId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("attestationResourceId")
    @CanIgnoreReturnValue
    public final Builder attestationResourceId(UUID attestationResourceId) {
      this.attestationResourceId = attestationResourceId;
      return this;
    }

    /**
     * Initializes the value for the {@link RetractionNotificationEvent#getPatientResourceId() patientResourceId} attribute.
     * @param patientResourceId The value for patientResourceId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("patientResourceId")
    @CanIgnoreReturnValue
    public final Builder patientResourceId(UUID patientResourceId) {
      this.patientResourceId = patientResourceId;
      return this;
    }

    /**
     * Initializes the value for the {@link RetractionNotificationEvent#getLanguage() language} attribute.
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
     * Builds a new {@link ImmutableRetractionNotificationEvent ImmutableRetractionNotificationEvent}.
     * @return An immutable instance of RetractionNotificationEvent
     */
    public ImmutableRetractionNotificationEvent build() {
      return new ImmutableRetractionNotificationEvent(
          attestationResourceId,
          patientResourceId,
          language);
    }
  }
}
