package be.seldetor.emr.common.dto.feature.multemediatt.retraction;

import be.seldetor.emr.common.dto.feature.multemediatt.attestation.PatientConfirmation;
import be.seldetor.emr.common.enums.Language;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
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
@Generated(from = "RetractionRequest", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableRetractionRequest implements RetractionRequest {
  private final Language language;
  private final UUID attestationResourceId;
  private final PatientConfirmation patientConfirmation;

  private ImmutableRetractionRequest(
      Language language,
      UUID attestationResourceId,
      PatientConfirmation patientConfirmation) {
    this.language = language;
    this.attestationResourceId = attestationResourceId;
    this.patientConfirmation = patientConfirmation;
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
   * @return The value of the {@code attestationResourceId} attribute
   */
  @JsonProperty("attestationResourceId")
  @Override
  public UUID getAttestationResourceId() {
    return attestationResourceId;
  }

  /**
   * @return The value of the {@code patientConfirmation} attribute
   */
  @JsonProperty("patientConfirmation")
  @Override
  public PatientConfirmation getPatientConfirmation() {
    return patientConfirmation;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RetractionRequest#getLanguage() language} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for language
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRetractionRequest withLanguage(Language value) {
    if (this.language == value) return this;
    return new ImmutableRetractionRequest(value, this.attestationResourceId, this.patientConfirmation);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RetractionRequest#getAttestationResourceId() attestationResourceId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for attestationResourceId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRetractionRequest withAttestationResourceId(UUID value) {
    if (this.attestationResourceId == value) return this;
    return new ImmutableRetractionRequest(this.language, value, this.patientConfirmation);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RetractionRequest#getPatientConfirmation() patientConfirmation} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for patientConfirmation
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRetractionRequest withPatientConfirmation(PatientConfirmation value) {
    if (this.patientConfirmation == value) return this;
    return new ImmutableRetractionRequest(this.language, this.attestationResourceId, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableRetractionRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableRetractionRequest
        && equalTo(0, (ImmutableRetractionRequest) another);
  }

  private boolean equalTo(int synthetic, ImmutableRetractionRequest another) {
    return Objects.equals(language, another.language)
        && Objects.equals(attestationResourceId, another.attestationResourceId)
        && Objects.equals(patientConfirmation, another.patientConfirmation);
  }

  /**
   * Computes a hash code from attributes: {@code language}, {@code attestationResourceId}, {@code patientConfirmation}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(language);
    h += (h << 5) + Objects.hashCode(attestationResourceId);
    h += (h << 5) + Objects.hashCode(patientConfirmation);
    return h;
  }

  /**
   * Prints the immutable value {@code RetractionRequest} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "RetractionRequest{"
        + "language=" + language
        + ", attestationResourceId=" + attestationResourceId
        + ", patientConfirmation=" + patientConfirmation
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "RetractionRequest", generator = "Immutables")
  static final class Json implements RetractionRequest {
    @Nullable Language language;
    @Nullable UUID attestationResourceId;
    @Nullable PatientConfirmation patientConfirmation;
    @JsonProperty("language")
    public void setLanguage(Language language) {
      this.language = language;
    }
    @JsonProperty("attestationResourceId")
    public void setAttestationResourceId(UUID attestationResourceId) {
      this.attestationResourceId = attestationResourceId;
    }
    @JsonProperty("patientConfirmation")
    public void setPatientConfirmation(PatientConfirmation patientConfirmation) {
      this.patientConfirmation = patientConfirmation;
    }
    @Override
    public Language getLanguage() { throw new UnsupportedOperationException(); }
    @Override
    public UUID getAttestationResourceId() { throw new UnsupportedOperationException(); }
    @Override
    public PatientConfirmation getPatientConfirmation() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bind-compatible value object
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableRetractionRequest fromJson(Json json) {
    ImmutableRetractionRequest.Builder builder = ImmutableRetractionRequest.builder();
    if (json.language != null) {
      builder.language(json.language);
    }
    if (json.attestationResourceId != null) {
      builder.attestationResourceId(json.attestationResourceId);
    }
    if (json.patientConfirmation != null) {
      builder.patientConfirmation(json.patientConfirmation);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link RetractionRequest} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable RetractionRequest instance
   */
  public static ImmutableRetractionRequest copyOf(RetractionRequest instance) {
    if (instance instanceof ImmutableRetractionRequest) {
      return (ImmutableRetractionRequest) instance;
    }
    return ImmutableRetractionRequest.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableRetractionRequest ImmutableRetractionRequest}.
   * <pre>
   * ImmutableRetractionRequest.builder()
   *    .language(be.seldetor.emr.common.enums.Language) // {@link RetractionRequest#getLanguage() language}
   *    .attestationResourceId(UUID) // {@link RetractionRequest#getAttestationResourceId() attestationResourceId}
   *    .patientConfirmation(be.seldetor.emr.common.dto.feature.multemediatt.attestation.PatientConfirmation) // {@link RetractionRequest#getPatientConfirmation() patientConfirmation}
   *    .build();
   * </pre>
   * @return A new ImmutableRetractionRequest builder
   */
  public static ImmutableRetractionRequest.Builder builder() {
    return new ImmutableRetractionRequest.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableRetractionRequest ImmutableRetractionRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "RetractionRequest", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    @Nullable private Language language;
    @Nullable private UUID attestationResourceId;
    @Nullable private PatientConfirmation patientConfirmation;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code RetractionRequest} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Null values will not replace values already set.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(RetractionRequest instance) {
      Objects.requireNonNull(instance, "instance");
      Language languageValue = instance.getLanguage();
      if (languageValue != null) {
        language(languageValue);
      }
      UUID attestationResourceIdValue = instance.getAttestationResourceId();
      if (attestationResourceIdValue != null) {
        attestationResourceId(attestationResourceIdValue);
      }
      PatientConfirmation patientConfirmationValue = instance.getPatientConfirmation();
      if (patientConfirmationValue != null) {
        patientConfirmation(patientConfirmationValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link RetractionRequest#getLanguage() language} attribute.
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
     * Initializes the value for the {@link RetractionRequest#getAttestationResourceId() attestationResourceId} attribute.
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
     * Initializes the value for the {@link RetractionRequest#getPatientConfirmation() patientConfirmation} attribute.
     * @param patientConfirmation The value for patientConfirmation 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("patientConfirmation")
    @CanIgnoreReturnValue
    public final Builder patientConfirmation(PatientConfirmation patientConfirmation) {
      this.patientConfirmation = patientConfirmation;
      return this;
    }

    /**
     * Builds a new {@link ImmutableRetractionRequest ImmutableRetractionRequest}.
     * @return An immutable instance of RetractionRequest
     */
    public ImmutableRetractionRequest build() {
      return new ImmutableRetractionRequest(language, attestationResourceId, patientConfirmation);
    }
  }
}
